/*
 * Immutable review record whose getter names differ from the fields: getImage returns ImgUrl and
 * getJudgetime returns JudgeTime. The score is a float kept as given.
 */
package com.ralsalor.zuliao_kehu.entity;

//定义评价类
public class Judge {
	private String ImgUrl;
	private String Name;
	private String JudgeTime;
	private String Content;
	private float Score;

	public Judge(String imgUrl, String name, String judgeTime, String content,
			float score) {
		this.ImgUrl = imgUrl;
		this.Name = name;
		this.JudgeTime = judgeTime;
		this.Content = content;
		this.Score = score;
	}

	/**评价人头像地址
	 */
	public String getImage() {
		return ImgUrl;
	}

	public String getName() {
		return Name;
	}

	public String getJudgetime() {
		return JudgeTime;
	}

	public String getContent() {
		return Content;
	}

	public float getScore() {
		return Score;
	}
}
