/*
 * Sends outgoing protocol strings on its own thread. Callers add them with queueMessage(); run()
 * wakes every 10 ms, or when notified, and writes the whole queue in order as UTF-8 bytes. The
 * thread's own monitor guards the handoff, so queueMessage() waits while a flush is in progress.
 */
package vn.calridor.game.yocity.network;

import android.util.Log;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import vn.calridor.game.yocity.util.YoCityUtil;

public class WriterThread extends Thread{
	private PrintStream _out;
	private String message;
	private Vector<String> qMessages;
	private boolean _running = true;
	private long delayTime = 10;

	public WriterThread(PrintStream printStream) {
		this._out = printStream;
		qMessages = new Vector<String>();
	}

	/**
	 * Oldest first; each message is written and flushed on its own, and an encoding or write
	 * failure loses only that message.
	 */
	public void flushOutputQueue() {
		while (qMessages.size() > 0) {
			System.out.println("Sent");
			message = null;
			message = qMessages.elementAt(0);

			qMessages.removeElementAt(0);

			byte[] data=null;
			try {
				// written as a raw UTF-8 byte block
				data = new byte[message.getBytes("UTF-8").length];
				for(int i =0;i<message.getBytes("UTF-8").length;i++){
					data[i] = message.getBytes("UTF-8")[i];
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(data !=null)
			try {
				_out.write(data);

				YoCityUtil.log("sent " + data.length + " bytes", 3);
				_out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void halt() {
		// The loop sees this only after its current flush and wait, up to 10 ms later.
		_running = false;
	}

	public void queueMessage(String msg) {
		synchronized (this) {
			qMessages.addElement(msg);
			// Wakes run() from its wait, so the message goes out without waiting out the delay.
			this.notify();
		}
	}

	public void run() {
		synchronized (this) {
			int GCCount = 0;
			try {
				while (_running) {
					
					GCCount++;
					flushOutputQueue();
					// Waiting releases the monitor, which is the only time queueMessage() can get
					// in.
					this.wait(delayTime);
					if (GCCount == 1000) {
						Runtime.getRuntime().gc();
						GCCount = 0;
					}
				}

				Log.e("stop writing", "stop writing");
			} catch (InterruptedException e) {
				Log.e("interrupt writing", "interrupt writing");
			}
		}
	}
}
