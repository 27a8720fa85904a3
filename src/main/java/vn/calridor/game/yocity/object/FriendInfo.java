/*
 * Holds a friend's id, name, sex code and online status, along with two per-friend chat flags that
 * start false and are changed only through the setters.
 */
package vn.calridor.game.yocity.object;

public class FriendInfo {
	private int id;
	private String name;
	private int  sex;
	private boolean isOnline;
	private boolean hasNewMsg;
	private boolean isChatting;
	
	public FriendInfo(int id, String name, int sex, boolean isOnline) {
		this.id = id;
		this.name = name;
		this.sex = sex;
		this.isOnline = isOnline;
		hasNewMsg = false;
		isChatting = false;
	}
	
	public int getID()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	public int getSex()
	{
		return this.sex;
	}
	public boolean hasNewMsg() {
		return hasNewMsg;
	}
	public boolean isChatting() {
		return isChatting;
	}
	public boolean isOnline()
	{
		return this.isOnline;
	}
	
	public void setChatting(boolean isChatting) {
		this.isChatting = isChatting;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setNewMsg(boolean hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
		// A new message forces the chat open, but clearing the flag does not close it, so
		// isChatting stays true until setChatting(false) is called.
		if(this.hasNewMsg == true)
			this.isChatting = true;
	}
	
	public void setOnlineStatus(boolean isOnline)
	{
		this.isOnline = isOnline;
	}
}
