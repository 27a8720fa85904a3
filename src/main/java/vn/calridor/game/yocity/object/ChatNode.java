/*
 * Holds a chat message with its sender's name; calling getContent is what flips the read flag, so
 * read() reports whether content was fetched.
 */
package vn.calridor.game.yocity.object;

public class ChatNode {
	private String name;
	private String content;
	private boolean read;
	
	public ChatNode(String name, String content) {
		this.name = name;
		this.content = content;
		read = false;
	}
	
	public String getContent()
	{
		read = true;
		return this.content;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean read()
	{
		return read;
	}
}
