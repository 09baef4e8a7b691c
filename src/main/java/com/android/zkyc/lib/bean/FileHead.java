/*
 * Holds the header of a file: int fields, a Screen value and many string metadata fields. Every
 * member is a plain getter or setter with no checks, so whatever a caller stores is returned
 * unchanged. toString joins all fields into one line.
 */
package com.android.zkyc.lib.bean;

/**
 * 
 * 保存文件头信息
 */
public class FileHead {
	
	private int MarkLength;
	private int MainVersion;
	/**
	 * Screen's own toString decides how this value prints in toString below; a null value prints
	 * as "null".
	 */
	private Screen ScreenSize;
	
	
	/**
	 * Stored as an int rather than a boolean, so any int can be set; this class gives values no
	 * meaning beyond what callers assign.
	 */
	private int IsLocked;
	private String Name;
	/**
	 * ChapterCount is a String, not a number; this class neither parses nor checks it.
	 */
	private String ChapterCount;
	private String Chapter;
	private String KeyWord;
	private String Language;
	private String Description;
	private String Author;
	private String CreatData;
	private String Publisher;
	private String PublishData;
	private String CopyrightData;
	/**
	 * The four Reserved fields are stored and printed like the rest; nothing in this class reads
	 * them otherwise.
	 */
	private String ReservedF0;
	private String ReservedF1;
	private String ReservedF2;
	private String ReservedF3;
	
	
	public int getMarkLength() {
		return MarkLength;
	}
	public void setMarkLength(int markLength) {
		MarkLength = markLength;
	}
	public int getMainVersion() {
		return MainVersion;
	}
	public void setMainVersion(int mainVersion) {
		MainVersion = mainVersion;
	}
	public Screen getScreenSize() {
		return ScreenSize;
	}
	public void setScreenSize(Screen screenSize) {
		ScreenSize = screenSize;
	}
	public int getIsLocked() {
		return IsLocked;
	}
	public void setIsLocked(int isLocked) {
		IsLocked = isLocked;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getChapterCount() {
		return ChapterCount;
	}
	public void setChapterCount(String chapterCount) {
		ChapterCount = chapterCount;
	}
	public String getChapter() {
		return Chapter;
	}
	public void setChapter(String chapter) {
		Chapter = chapter;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getLanguage() {
		return Language;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getCreatData() {
		return CreatData;
	}
	public void setCreatData(String creatData) {
		CreatData = creatData;
	}
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	public String getPublishData() {
		return PublishData;
	}
	public void setPublishData(String publishData) {
		PublishData = publishData;
	}
	public String getCopyrightData() {
		return CopyrightData;
	}
	public void setCopyrightData(String copyrightData) {
		CopyrightData = copyrightData;
	}
	public String getReservedF0() {
		return ReservedF0;
	}
	public void setReservedF0(String reservedF0) {
		ReservedF0 = reservedF0;
	}
	public String getReservedF1() {
		return ReservedF1;
	}
	public void setReservedF1(String reservedF1) {
		ReservedF1 = reservedF1;
	}
	public String getReservedF2() {
		return ReservedF2;
	}
	public void setReservedF2(String reservedF2) {
		ReservedF2 = reservedF2;
	}
	public String getReservedF3() {
		return ReservedF3;
	}
	public void setReservedF3(String reservedF3) {
		ReservedF3 = reservedF3;
	}
	
	/**
	 * Each field is preceded by a space and its label. The Name label uses a full-width colon, so
	 * anything splitting this output on ':' must allow for that. Null strings print as "null".
	 */
	@Override
	public String toString() {
		return 		    new StringBuffer()
							.append(" { MarkLength:").append(MarkLength)
							.append(" MainVersion:").append(MainVersion)
							.append(" ScreenSize:").append(ScreenSize)
							.append(" IsLocked:").append(IsLocked)
							.append(" Name：").append(Name)
							.append(" ChapterCount:").append(ChapterCount)
							.append(" Chapter:").append(Chapter)
							.append(" KeyWord:").append(KeyWord)
							.append(" Language:").append(Language)
							.append(" Description:").append(Description)
							.append(" Author:").append(Author)
							.append(" CreatData:").append(CreatData)
							.append(" Publisher:").append(Publisher)
							.append(" PublishData:").append(PublishData)
							.append(" CopyrightData:").append(CopyrightData)
							.append(" ReservedF0:").append(ReservedF0)
							.append(" ReservedF1:").append(ReservedF1)
							.append(" ReservedF2:").append(ReservedF2)
							.append(" ReservedF3:").append(ReservedF3)
							.append(" CopyrightData:").append(CopyrightData)
			    	.append("}")
			    	.toString();
	}
}
