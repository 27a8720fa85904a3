package vn.calridor.game.yocity.object;

public class PlayerInfo {
	private String name;
	private String record;
	private String score;
	
	public PlayerInfo(String name, String record, String score) {
		this.name = name;
		this.record = record;
		this.score = score;
	}
	
	public String getName()
	{
		return this.name;
	}
	public String getRecord()
	{
		return this.record;
	}
	public String getScore()
	{
		return this.score;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	public void setRecord(String record)
	{
		this.record = record;
	}
	public void setScore(String score)
	{
		this.score = score;
	}
}
