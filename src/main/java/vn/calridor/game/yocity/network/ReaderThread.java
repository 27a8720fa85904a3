/*
 * Reads the server socket on its own thread, cuts the byte stream into '}'…'&' text messages,
 * drops image blocks, and passes each message in order to a MessageChecker. run() blocks for one
 * byte, then recieveDataFromServer() takes that byte plus whatever is already available and feeds
 * it through a byte-by-byte state machine. Its buffer and flags carry over between calls, so a
 * frame split across reads is still joined. After more than 50 read failures in a row, the loop
 * ends and the listener gets a disconnect event.
 */
package vn.calridor.game.yocity.network;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import vn.calridor.game.yocity.util.YoCityUtil;

public class ReaderThread extends Thread {
	/**
	 * Volatile so that a halt() from another thread is seen by the loop.
	 */
	private volatile boolean _running = true;
	private long delayTime = 50;
	public NetworkApi myApp;
	private DataInputStream _inFromMaster;
	private MessageChecker messageChecker;
	/**
	 * Count of read failures in a row; any byte read sets it back to 0.
	 */
	public int timeOut;
	
	/**
	 * Bytes of the current frame; the array doubles when full (5000, 10000, ...), and datalen goes
	 * back to 0 after each text message or image block.
	 */
	private byte[] data;
	private int datalen;
	
	/**
	 * The byte taken by the blocking readByte() in run(), put first in each parse batch.
	 */
	private byte testOnline =0;
	public ReaderThread(Socket s, NetworkApi myApp,
			MessageChecker messChecker) {
		this.myApp = myApp;

		messageChecker = messChecker;

		// If the socket is null or its stream can't be opened, the constructor returns early and
		// leaves both the stream and the buffer null.
		try {
			
			_inFromMaster = new DataInputStream(s.getInputStream());
			timeOut = 0;
		} catch (IOException e) {
			return;
		}catch (NullPointerException e1) {
			return;
		}
		data = new byte[5000];
		datalen = 0;
	}

	public int imageCount = 0;
	private boolean ImageData = false;
	private boolean sexFlag = false; 
	private boolean kindFlag = false;
	private boolean numberFlag = false;
	private boolean bgImg1 = false;
	private boolean endImg1 = false;
	private boolean bgP = false;
	
	// Text messages are framed by '}' ... '&'; the byte pairs -64,-128 open and
	// close an image block, whose first three bytes are skipped.
	private void recieveDataFromServer() throws IOException{
		int iNbRead = _inFromMaster.available();
		if (iNbRead >= 0){ // the byte run() read is taken even when nothing more has come yet
			System.out.println(iNbRead);
			byte[] byteArray = new byte[iNbRead + 1];
			byteArray[0] = testOnline;
			_inFromMaster.read(byteArray, 1, iNbRead);
			int i = 0;
			while (i < iNbRead +1) {
				if(ImageData && !sexFlag){
					sexFlag = true;
					i++;
					continue;
				}
				if(ImageData && !kindFlag){
					kindFlag = true;
					i++;
					continue;
				}
				if(ImageData && !numberFlag){
					numberFlag = true;
					i++;
					continue;
				}
				if (datalen == data.length)
					data = Arrays.copyOf(data, datalen * 2);
				data[datalen] = byteArray[i];
				datalen++;
				// A -128 completes a marker only right after a -64: outside an image it opens one,
				// inside an image it closes one; any other -128 is just buffered.
				if(byteArray[i] == -128){					
					if (!ImageData) {
						if (!bgImg1)
							bgImg1 = false;
						else {
							ImageData = true;
						}
					} else {
						if (!endImg1)
							endImg1 = false;
						else {
							ImageData = false;
							bgImg1 = false;
							endImg1 = false;
							// All three skip flags are cleared, so the next image again skips its
							// first three bytes.
							sexFlag = false;
							kindFlag = false;
							numberFlag = false;						
							
							// The image bytes gathered in data are dropped here, not delivered.
							datalen = 0;
						}
					}
					i++;
					continue;
				}else if(!ImageData){
					// Any other byte between a -64 and a -128 cancels the pending marker.
					if(bgImg1)
						bgImg1 = false;
				}
				if(ImageData){
					if(endImg1)
						endImg1 = false;
				}
				
				if(byteArray[i] == -64  ){
					if (!ImageData) {
						bgImg1 = true;
					} else {
						endImg1 = true;
					}
					i++;
					continue;
				}
				if(byteArray[i] == 125  )
				{
					if (!ImageData) {
						bgP = true;	
					}
					i++;
					continue;
				}
				else if(byteArray[i] == 38  &&  (!ImageData))
					if(bgP ) {
						// strip the leading '}' and trailing '&'
						ByteArrayInputStream stream = new ByteArrayInputStream(data, 1, datalen-1);
						// With data holding "}AF|&" (datalen 5), b gets the 3 bytes "AF|"; this
						// needs '}' at index 0, which holds when datalen was reset at the previous
						// frame's end.
						byte b[] = new byte[datalen-2];
						stream.read(b);
						String message = new String(b, "UTF-8");
						
						// A message of exactly "C" is consumed here and never queued.
						if(message !=null && message.compareTo("C") != 0)
							_queue.add(_queue.size(), message);
						
						datalen = 0;
						bgP = false;
					}
				
				
				i++;
				continue;
			}
		}
	}
	
	/**
	 * Filled by recieveDataFromServer() and drained by run() on this same thread, oldest first.
	 */
	public Vector<String> _queue = new Vector<String>();
	
	/**
	 * Doesn't wake a blocked readByte(); the loop sees the flag only after the current read and
	 * wait.
	 */
	public void halt() {
		_running = false;
	}

	public boolean isReading() {
		return _running;
	}

	public void run() {
		// Holding the monitor lets wait(delayTime) pause for 50 ms after each pass.
		synchronized (this) {
			int GCCount = 0;
			try {
				while (_running) {
					GCCount++;
					
					try {
						testOnline = _inFromMaster.readByte();
						timeOut = 0;
						recieveDataFromServer();
						while(_queue.size() > 0){
							messageChecker.incomingMessage(_queue.firstElement());
							_queue.removeElementAt(0);
						}
						timeOut = 0;
					} catch (IOException e) {
						e.printStackTrace();
						timeOut++;
						YoCityUtil.log("timeout = " + timeOut, 5);
						// With the 50 ms wait after each failure, 51 failures in a row end the
						// loop.
						if (timeOut > 50) {
							break;
						}
					}
					this.wait(delayTime);
					// Every 1000 passes, a garbage collection is requested and the count restarts.
					if (GCCount == 1000) {
						Runtime.getRuntime().gc();
						
						GCCount = 0;
					}
				}
				Log.e("stop reading", "stop reading");
				_running = false;
				// Reached when the loop ends by timeouts or by halt(), not when it is interrupted.
				if (messageChecker.mListener != null)
					messageChecker.mListener.onDisconnectEvent(null, null, 1);
			} catch (InterruptedException e) {
				Log.e("interrupt reading", "interrupt reading");
			}
		}
	}

	public void setIncommingMessageListener(String key,
			IncommingMessageListener listener) {
		messageChecker.setIncommingMessageListener(key, listener);
	}
}
