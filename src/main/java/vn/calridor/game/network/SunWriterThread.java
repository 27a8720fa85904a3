/*
 * Sends queued commands on its own thread. Callers add strings with queueMessage, and run wakes
 * every 10 ms or on notify to write every queued string as UTF-8 bytes, oldest first.
 */
package vn.calridor.game.network;

import android.util.Log;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import vn.calridor.game.util.SunUtil;

public class SunWriterThread extends Thread {
	private Vector<String> outgoingMessages;
	private boolean _running=true;
	private PrintStream _out;
	private long delayTime = 10;
	private String message;
	public SunWriterThread(PrintStream out){
		_out=out;
		outgoingMessages=new Vector<String>();
	}
	/**
	 * Each string is removed from the queue before it is encoded and written, so a string that
	 * fails is lost, not retried.
	 */
	public void flushOutputQueue(){
		while(outgoingMessages.size()>0){
			System.out.println("Sent");
			message=null;
			message=outgoingMessages.elementAt(0);
			outgoingMessages.removeElementAt(0);
			byte[] temp = null;
			try {
				temp = new byte[message.getBytes("UTF-8").length];
			
				for(int i = 0;i<message.getBytes("UTF-8").length;i++){
					temp [i]= message.getBytes("UTF-8")[i];
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(temp!=null){
				try{
					_out.write(temp);
					// Only the command name is logged; arguments may carry passwords or card codes
					int cmdEnd = message.indexOf('|');
					SunUtil.log(cmdEnd >= 0 ? message.substring(0, cmdEnd) : message, 3);
					_out.flush();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	public void halt(){
		_running=false;
	}
	/**
	 * notify cuts run's wait short. Because run holds the monitor while it flushes, a caller may
	 * block here until that pass ends.
	 */
	public void queueMessage(String cmd){
		synchronized (this) {
			outgoingMessages.addElement(cmd);
			notify();
		}

	}
	/**
	 * The loop stops on the first wake after halt; strings queued after the last pass are never
	 * sent.
	 */
	public void run() {
		synchronized (this) {
			int count=0;
			try {
				while (_running) {
					count++;
					// Write messages out
					flushOutputQueue();
					this.wait(delayTime);
					if (count == 1000){ //Garbage collection
						Runtime.getRuntime().gc();
						count = 0;
					}
				}
				Log.e("stop writing", "stop writing");
			} catch (InterruptedException e) {
				Log.e("interrupt writing", "interrupt writing");
			}
		}
	}
}
