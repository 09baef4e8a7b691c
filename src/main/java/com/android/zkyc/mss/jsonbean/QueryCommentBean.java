/*
 * getData() gives the three tab counts and one page of comments, each with an optional list of
 * image entries. The counts and insert_time are strings, so they are parsed before numeric use or
 * date formatting.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 商品评价 (接口 97 / 98):
 * {code, data:{allcount, imgcount, twocount, list:[{head, nickname, content, insert_time, size, term,
 * images:[{path}]}]}}。三个 count 为数字字符串; 一条评价也以 json 形式传给看图页面。
 */
public class QueryCommentBean {

    /**
     * An int here, unlike the string codes in some other replies, so it is compared with 2000 as a
     * number.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String allcount;  //全部评价数
        private String imgcount;  //有图评价数
        private String twocount;  //追加评价数
        private List<ListBean> list;

        public String getAllcount() {
            return allcount;
        }

        public String getImgcount() {
            return imgcount;
        }

        public String getTwocount() {
            return twocount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String head;         //头像路径
            private String nickname;
            private String content;
            /**
             * A timestamp in string form; this class does not fix its unit.
             */
            private String insert_time;  //时间戳
            private String size;
            private String term;
            /**
             * Each entry wraps one path in an object rather than a bare string, so loops read it
             * through getPath().
             */
            private List<ImagesBean> images;

            public String getHead() {
                return head;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getInsert_time() {
                return insert_time;
            }

            public String getSize() {
                return size;
            }

            public String getTerm() {
                return term;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public static class ImagesBean {

                private String path;  //图片路径

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
