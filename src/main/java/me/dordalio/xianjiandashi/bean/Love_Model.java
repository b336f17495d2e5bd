/*
 * One answer row of a love-question scene, mapped to the love table by xUtils annotations.
 * MySimpleCursorAdapter shows its answer along with scoreFemale or scoreMan, chosen by its gender
 * switch. Unlike CardsModel, this class is not Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package me.dordalio.xianjiandashi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 情缘问答 (表 love)：type 1 聊天，2 邀约
 */
@Table(name = "love")
public class Love_Model {
	@Id(column = "id")
	private int id;
	@Column(column = "card_id")
	private int cardId;
	@Column(column = "scene")
	private String scene;
	@Column(column = "answer")
	private String answer;
	/**
	 * The column name is all lowercase, while the accessors spell it getDisplayOrder.
	 */
	@Column(column = "displayorder")
	private int displayorder;
	@Column(column = "type")
	private int type;
	/**
	 * The two scores are kept separately. The adapter shows only one of them, so both must be
	 * filled for either gender view to be right.
	 */
	@Column(column = "score_man")
	private int scoreMan;
	@Column(column = "score_female")
	private int scoreFemale;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getCardId() { return cardId; }
	public void setCardId(int cardId) { this.cardId = cardId; }
	public String getScene() { return scene; }
	public void setScene(String scene) { this.scene = scene; }
	public String getAnswer() { return answer; }
	public void setAnswer(String answer) { this.answer = answer; }
	public int getDisplayOrder() { return displayorder; }
	public void setDisplayOrder(int displayorder) { this.displayorder = displayorder; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getScoreMan() { return scoreMan; }
	public void setScoreMan(int scoreMan) { this.scoreMan = scoreMan; }
	public int getScoreFemale() { return scoreFemale; }
	public void setScoreFemale(int scoreFemale) { this.scoreFemale = scoreFemale; }
}
