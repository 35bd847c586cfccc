/*
 * Record holding a question and an answer, two time strings, a nickname and three int ids.
 */
package com.lanvebex.client7adf2460128f98e0.bean;

public class MessageInfo {
	public int id;
	public int userId;
	public int accuntId;
	public String nickname;
	public String question;
	public String rejoinTime;
	public String answer;
	public String quizTime;

}
