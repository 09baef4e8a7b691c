/*
 * Integer codes that tell a screen which request a result belongs to, plus codes the server
 * returns. Request threads get a Handler and send back a Message whose what field holds one of
 * these request codes. Each dialog's handleMessage switches on that field, for example CancelOrder
 * (90) or CancelAfterService (94). The server status arrives as a string inside the parsed bean,
 * so callers compare it with DATA_OK + "", which is "2000". NoNet is the one String constant.
 * Values are neither unique nor in declaration order, so check a number against the whole class
 * before using it.
 */
package com.android.zkyc.mss.constant;

/**
 * 请求接口状态码
 */
public class StateId {
    /**
     * 字符串为空
     */
    public final static int isNull = 0;
    /**
     * 结束动画
     */
    public final static int END_ANIMATE = 0;
    /**
     * 启动页
     */
    public final static int START_PIC = 1;
    /**
     * 启动页下载完成
     */
    public final static int DOWN_START_PIC = 2;
    /**
     * END_DOWN takes 3, after DOWN_START_PIC's 2, in the start-screen run 0 to 4. That run already
     * repeats a value: isNull and END_ANIMATE are both 0. So one switch cannot list both as case
     * labels, and a message with what 0 matches whichever one it lists.
     */
    public final static int END_DOWN = 3;
    /**
     * 首页
     */
    public final static int HOME_PAGE = 4;
    /**
     * 网络连通正常
     */
    public final static int HTTP_OK = 200;
    /**
     * MangouWXpay (66) is declared ahead of MangouAlipay (65), and values jump around through the
     * class. CHECK_VERSION 101 is followed by NEW_COMIC 8, and 47 and 48 are declared after 52. A
     * new code has to be checked against every value here, not just its neighbours.
     */
    public final static int MangouWXpay = 66;
    /**
     * 芒果支付购买  支付宝完毕后其获取充值结果
     */
    public final static int MangouAlipay = 65;
    /**
     * 单独购买付费连接接口
     */
    public final static int pay_Author = 45;
    /**
     * 芒果系统商品列表
     */
    public final static int MangouList = 60;
    /**
     * 芒果商品详情
     */
    public final static int MangouCommodityDetail = 61;
    /**
     * 芒果之家的添加 编辑 删除地址
     */
    public final static int MyAddressAdd = 62;
    /**
     * 个人之家芒果的地址列表
     */
    public final static int MyAddress = 63;
    /**
     * 获取商城购物车商品信息
     */
    public final static int getSize = 64;
    /**
     * 获取所有订单
     */
    public final static int MyAllOrders = 67;
    /**
     * 芒果支付宝支付成功后后台充值结果
     */
    public final static int MangouRepayAli = 68;
    /**
     * 购物车列表
     */
    public final static int ShopCarList = 69;
    /**
     * 添加到购物车
     */
    public final static int AddToShopCar = 70;
    /**
     * 删除购物车商品
     */
    public final static int DelShopCarItem = 71;
    /**
     * 修改购物车商品数量
     */
    public final static int ChangeShopCarItem = 72;
    /**
     * 获取购物车商品数量
     */
    public final static int GetShopCarCount = 73;
    /**
     * 获取订单商收货地址列表
     */
    public final static int ReceiveAddressList = 74;
    /**
     * 商品收藏
     */
    public final static int GoodsFavorite = 75;
    /**
     * 添加商品收藏
     */
    public final static int AddToGoodsFavorite = 76;
    /**
     * 提交订单
     */
    public final static int SubmitShopCar = 77;
    /**
     * 地址列表
     */
    public final static int AddressList = 78;
    /**
     * 添加地址
     */
    public final static int AddAddress = 79;
    /**
     * 设置默认地址
     */
    public final static int ChangeDefaultAddress = 80;
    /**
     * 删除地址
     */
    public final static int DeleteAddress = 81;
    /**
     * 修改地址
     */
    public final static int ChangeAddress = 82;
    /**
     * 添加购物车后直接下单
     */
    public final static int AddToShopCarToConfirmOrder = 83;
    /**
     * 购买一件
     */
    public final static int PuyOneProduct = 84;
    /**
     * 全部
     */
    public final static int OrderAll = 85;
    /**
     * 待付款
     */
    public final static int OrderLaterPay = 86;
    /**
     * 待发货
     */
    public final static int OrderLaterSend = 87;
    /**
     * 待评价
     */
    public final static int OrderLaterComment = 88;
    /**
     * 售后服务
     */
    public final static int OrderAfterService = 89;
    /**
     * 用户取消订单
     */
    public final static int CancelOrder = 90;
    /**
     * 订单详情
     */
    public final static int QueryOrderInfo = 91;
    /**
     * 上传图片
     */
    public final static int UploadImages = 92;
    /**
     * 申请售后服务
     */
    public final static int AddAfterService = 93;
    /**
     * 取消售后服务
     */
    public final static int CancelAfterService = 94;
    /**
     * 检查默认地址
     */
    public final static int CheckDefaultAddress = 95;
    /**
     * 放入评价商品
     */
    public final static int MakeComment = 96;
    /**
     * 查询评价
     */
    public final static int QueryComment = 97;
    /**
     * 查询评价加载更多
     */
    public final static int QueryCommentLoadMore = 98;
    /**
     * 流量包列表
     */
    public final static int TrafficList = 99;
    /**
     * VIP查询
     */
    public final static int Vip_Query = 100;
    /**
     * 检查版本更新
     */
    public final static int CHECK_VERSION = 101;
    /**
     * 获取最新漫画列表
     */
    public final static int NEW_COMIC = 8;
    /**
     * 获取热门漫画列表
     */
    public final static int HOT_COMIC = 9;
    /**
     * 漫画分类
     */
    public final static int COMIC_CLASS = 10;
    /**
     * 登录
     */
    public final static int LOGIN = 11;
    /**
     * 用户注册
     */
    public final static int REGIST = 12;
    /**
     * 查看指定分类漫画
     */
    public final static int CLASS_DETAIL = 13;
    /**
     * 支付
     */
    public final static int PAY = 14;
    /**
     * 订单状态查询
     */
    public final static int ORDER_STATE = 15;
    /**
     * 发送验证码
     */
    public final static int SEND = 16;
    /**
     * 无网络
     */
    public final static int NoNetword = 502;
    /**
     * 漫画搜索
     */
    public final static int SEARCH = 17;
    /**
     * 查无数据
     */
    public final static int NO_DATA = 18;
    /**
     * 数据错误
     */
    public final static int DATA_ERROR = 505;
    /**
     * 获取首页轮播图
     */
    public final static int HOME_BANNER = 19;
    /**
     * 原创漫画分类列表
     */
    public final static int ORGANIC_COMIC = 20;
    /**
     * 品牌列表
     */
    public final static int BRAND_List = 21;
    /**
     * 热门小说列表
     */
    public final static int HOT_EPUB = 22;
    /**
     * 所有免费漫画
     */
    public final static int FREE_COMIC = 23;
    /**
     * 短信验证接口
     */
    public final static int SMS_Verify = 24;
    /**
     * 短信验证后 的登录错误状态码
     */
    public final static int LOGIN_CODE1 = -1001;
    /**
     * LOGIN_CODE2 to LOGIN_CODE6 have no doc of their own and continue the negative run begun by
     * LOGIN_CODE1. The suffix does not track the value: in order they read -1001, -1003, -1004,
     * -1000, -401 and -1006.
     */
    public final static int LOGIN_CODE2 = -1003;
    public final static int LOGIN_CODE3 = -1004;
    public final static int LOGIN_CODE4 = -1000;
    /**
     * -401 is the only three-digit value in this run, so a range check such as code <= -1000 would
     * leave LOGIN_CODE5 out.
     */
    public final static int LOGIN_CODE5 = -401;
    /**
     * SMS_ERROR, declared at the end of the class, is -201 and lies outside this run.
     */
    public final static int LOGIN_CODE6 = -1006;
    /**
     * LOGIN_REG_CODE and DATA_OK are both 2000. Comparing a reply code with either gives the same
     * answer, and the two cannot both be case labels in one switch. The value is also ten times
     * HTTP_OK (200), so the two are easy to mix up.
     */
    public final static int LOGIN_REG_CODE = 2000;
    /**
     * 人气排行榜
     */
    public final static int POPUL_Rank = 25;
    /**
     * 打赏排行榜
     */
    public final static int REWARD_Rank = 26;
    /**
     * 收藏排行榜
     */
    public final static int COLLECT_Rank = 27;
    /**
     * 随机推荐漫画
     */
    public final static int RANDOM_Comic = 28;
    /**
     * 用户信息
     */
    public final static int USER_INFO = 29;
    /**
     * 漫画收藏
     */
    public final static int FAVORI = 30;
    /**
     * 漫画 详情和 回话列表（同一个接口）整合
     */
    public final static int COMIC_DETAIL = 5;
    /**
     * 回话详情
     */
    public final static int Capter_Detail = 6;
    /**
     * 检测版本
     */
    public final static int VER_CHECK = 7;
    /**
     * 卡通
     */
    public final static int CARTOON = 31;
    /**
     * 获取热门作者列表
     */
    public final static int HOT_Author = 32;
    /**
     * 意见反馈
     */
    public final static int FEEDBACK = 33;
    /**
     * 关注作者
     */
    public final static int Concer_Author = 34;
    /**
     * 上传图片
     */
    public final static int UPLOAD = 35;
    /**
     * 更新用户头像
     */
    public final static int UPDATE_Avatar = 36;
    /**
     * 首页原创精品推荐
     */
    public final static int RECOM_Comic = 37;
    /**
     * 品牌详情
     */
    public final static int BRAND_Detail = 38;
    /**
     * 品牌筛选首页
     */
    public final static int BRAND_Home = 39;
    /**
     * 重置用户密码
     */
    public final static int RESET_Passw = 40;
    /**
     * 作者作品原创列表
     */
    public final static int Author_Opus_List = 41;
    /**
     * 原创漫画作者列表
     */
    public final static int ORIGINAL_AUTHOR_List = 42;
    /**
     * 第三方登陆
     */
    public final static int Third_Login = 43;
    /**
     * 付费漫画
     */
    public final static int Pay_Comic = 44;
    /**
     * 充值记录
     */
    public final static int Recharge_Record = 46;
    /**
     * Mobile_AccountPoint (49) has no doc. It fills the gap between Recharge_Record 46 and
     * Regist_Procotol 50. The values 47 and 48 are declared further down as Cancel_ConcernAuthor
     * and My_ConcernAuthor.
     */
    public final static int Mobile_AccountPoint = 49;
    /**
     * 注册协议
     */
    public final static int Regist_Procotol = 50;
    /**
     * 打赏
     */
    public final static int Reward = 51;

    /**
     * 作者收到打赏
     */
    public final static int Author_Recive_Reward = 52;
    /**
     * 取消作者关注
     */
    public final static int Cancel_ConcernAuthor = 47;
    /**
     * 取消收藏
     */
    public final static int Cancel_FAVORI = 53;
    /**
     * 我关注的作者
     */
    public final static int My_ConcernAuthor = 48;
    /**
     * 修改密码
     */
    public final static int Update_Password = 55;
    /**
     * 更改个人信息
     */
    public final static int Update_Userinfo = 56;
    /**
     * VIP价格
     */
    public final static int Vip_PriceList = 54;
    /**
     * 评论回复举报
     */
    public final static int Comment_Report = 57;
    /**
     * 我的收藏
     */
    public final static int MyFavori = 58;
    /**
     * 漫画 评论
     */
    public final static int Comment_Opus = 59;
    /**
     * 空网络 自定义参数
     */
    public final static String NoNet = "noNet";
    /**
     * 返回数据正常
     */
    public final static int DATA_OK = 2000;
    /**
     * 错误统一的状态提示
     */
    public final static int ERROR = 404;
    /**
     * 短信验证错误代码
     */
    public final static int SMS_ERROR = -201;

}
