/*
 * Reads the socket on its own thread and cuts the byte stream into text messages framed by '}' and
 * '&'. Each message goes to the SunMessageChecker in arrival order. Parsing state lives in fields,
 * so a message split across reads is joined on a later pass. A second mode, entered and left by a
 * -64 byte right before a -128 byte, stores bytes without treating '}' or '&' as framing.
 */
package vn.calridor.game.network;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import vn.calridor.game.util.SunUtil;

public class SunReaderThread extends Thread {
	
	private DataInputStream _inFromMaster;
	public Vector<String> _queue = new Vector<String>();
	private volatile boolean _running = true;
	public SunNetworkApi myApp;
	private SunMessageChecker messageChecker;
	private long delayTime = 50;
	public int timeOut;
	private byte testOnline = 0;
	/**
	 * Bytes of the frame in progress; when full it doubles, for example from 5000 to 10000.
	 */
	private byte[] data;
	private int datalen;
	public int imageCount = 0;
	private boolean ImageData = false;
	private boolean sexFlag = false;
	private boolean kindFlag = false;
	private boolean numberFlag = false;
	private boolean bgImg1 = false;
	private boolean endImg1 = false;
	private boolean bgP = false;

	public SunReaderThread(Socket aSocket,SunNetworkApi myApp, SunMessageChecker aMessageChecker) {
		this.myApp = myApp;
		messageChecker = aMessageChecker;
		try {
			_inFromMaster = new DataInputStream(aSocket.getInputStream());
			timeOut = 0;
		} catch (IOException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		data = new byte[5000];
		datalen = 0;
	}
	/**
	 * Handles the byte that run already read plus whatever is available now, without waiting for
	 * more. With 0 bytes available, only that one byte is processed.
	 */
	private void recieveDataFromServer() throws IOException{
		int len ;
		if((len = _inFromMaster.available()) >= 0){ //the byte run() read is taken even when nothing more has come yet
			System.out.println(len);
			byte[] temp = new byte[len+1];
			temp[0] = testOnline;
			_inFromMaster.read(temp,1,len);
			int i =0;
			ByteArrayInputStream buffin;
			byte[] temp2;
		while(i<len+1){
			if(ImageData){
				// The first three bytes after entering the mode are skipped and never stored.
				if(!sexFlag ){
					sexFlag = true;
				i++;
				continue;
				}
				
				if(!kindFlag ){
					kindFlag = true;
				i++;
				continue;
				}
				if(!numberFlag){
					numberFlag = true;
				i++;
				continue;
			}
			}
			if (datalen == data.length)
				data = Arrays.copyOf(data, datalen * 2);
			data[datalen] = temp[i];
			datalen++;
			//xet ket thuc
			if(temp[i] == -128){
				if(!ImageData){
					if(bgImg1)
					ImageData = true;
				}else{
					if(endImg1){
					ImageData = false;
					bgImg1 = false;
					endImg1 = false;
					sexFlag = false;
					kindFlag = false;
					numberFlag = false;
					datalen = 0;
				}
				}
				i++;
				continue;
			}
			// Outside the mode any other byte cancels a pending -64, and inside the mode any other
			// byte cancels a pending end marker, so the two bytes must be adjacent.
			if(!ImageData){
				
					if(bgImg1)
						bgImg1 = false;
			    }
			if(ImageData){
				
					endImg1 = false;
				}
			if(temp[i] == -64){
				if(!ImageData){
					bgImg1 = true;
				}else{
					endImg1 = true;
				}
				i++;
				continue;
			}
			
			// A '}' (125) starts a text frame. datalen must be 0 from the last frame or mode exit
			// so that data[0] is this '}'.
			if(temp[i] == 125){
				if(!ImageData){
					bgP = true;
				}
				i++;
				continue;
			}
			if(temp[i] == 38){
				if(!ImageData){
					if(bgP){
				
					// Skips data[0] and the last stored byte. For "}CHAT|hi&", datalen is 9 and
					// the text is the 7 bytes "CHAT|hi".
					buffin = new ByteArrayInputStream(data,1,datalen-1);
					temp2 = new byte[datalen-2];
					buffin.read(temp2);
					String noidung = new String(temp2,"UTF-8");
					
							// A body of just "C" is not queued.
							if (noidung != null && noidung.compareTo("C") !=0)
								_queue.add(_queue.size(),noidung);
						
					datalen = 0;
					bgP = false;	
					}
				}
				i++;
				continue;
			}
			
			i++;
		}
		}
	
		
		
	}
	public void halt(){
		_running=false;
	}
	public boolean isReading(){
		return _running;
	}
	
	@Override
	public void run() {
		// The thread holds its own monitor for the whole loop; wait(delayTime) releases it for 50
		// ms between passes.
		synchronized (this) {
			int count=0;
			try {
				while (_running) {
					count++;
					try {
					// Blocks until at least one byte arrives; a successful read resets the error
					// count.
					testOnline = _inFromMaster.readByte();
					timeOut = 0;
							try {
									
									recieveDataFromServer();
									while (_queue.size() > 0) {
											messageChecker.incomingMessage(
													_queue.firstElement());
											_queue.removeElementAt(0);
									}
									timeOut = 0;
						
							} catch (IOException e){
								e.printStackTrace();
								timeOut++;
								SunUtil.log("timeout = " + timeOut, 5);
								// timeOut counts consecutive failures. The 51st ends the loop, and
								// then the listener gets a disconnect event with code 1.
								if (timeOut > 50)
									break;
							}

					} catch (IOException e) {
								e.printStackTrace();
								timeOut++;
								SunUtil.log("timeout = " + timeOut, 5);
								if (timeOut > 50)
									break;
						} 
								
					wait(delayTime);
					if (count == 1000){ //Garbage collection
						Runtime.getRuntime().gc();
						count = 0;
					}
				}
				Log.e("stop reading", "stop reading");
				_running=false;
				if (messageChecker.mListener != null)
					messageChecker.mListener.onDisconnectEvent(null, null, 1);
			} catch (InterruptedException e) {
				Log.e("interrupt reading", "interrupt reading");
			}
		}
	}
	public void setIncommingMessageListener(String aCommand, SunIncommingMessageListener aListener){
		messageChecker.setIncommingMessageListener(aCommand, aListener);
	}
}
