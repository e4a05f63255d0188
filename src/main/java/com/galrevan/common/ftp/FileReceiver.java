/*
 * Receives a batch of files over one accepted socket on its own thread, under a wake lock. The
 * sender's bytes arrive back to back with no framing, and each item's getOffset gives that file's
 * length. So run calls receiveFile for each item in order, and any bytes read past one file's end
 * are carried into the next file through carryBuffer and carryCount. Progress and failures go to
 * the TransferListener, and the socket and its server socket are closed when the batch ends.
 */
package com.galrevan.common.ftp;

import android.content.Context;
import android.util.Log;

import com.galrevan.common.transfer.FileItem;
import com.galrevan.common.utils.WakeLockHelper;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

class FileReceiver extends Thread {

	final FtpServer server;

	private ServerSocket serverSocket = null;
	Socket socket = null;

	FileItem[] mediaItems = null;
	
	String label = null;
	String mediaName = null;
	
	/**
	 * Index of the item being received. reportProgress reads the label and name from it, so run
	 * sets it before each receiveFile.
	 */
	int currentIndex = 0;
	
	private TransferListener transferListener = null;
	
	// 上一次读出的剩余的字节数据，放到下一次里面一块写文件
	byte[] carryBuffer = null;
	/**
	 * Only the first carryCount bytes of carryBuffer are valid, and zero means nothing is carried.
	 */
	long carryCount = 0;
	
	WakeLockHelper wakeLock = null;
	Context context = null;
	
	FileReceiver(FtpServer server, Context context, FileItem[] items, Socket socket, ServerSocket serverSocket) {
		this.server = server;
		this.context = context;
		this.mediaItems = items;
		this.socket = socket;
		this.serverSocket = serverSocket;

		wakeLock = new WakeLockHelper();
	}
	
	private void reportProgress(int type, int progress, long offset)
	{
		if (null != transferListener) {	
			transferListener.onProgress(mediaItems[currentIndex].getLabel(), mediaItems[currentIndex].getName(), 
					            type, progress, offset);
		}
	}
	
	/**
	 * Writes exactly offset bytes to the file: carried bytes first, then stream reads until the
	 * running total reaches offset. Example: with offset 100 and 90 bytes already written, a read
	 * of 20 makes the total 110, so 10 bytes finish the file and 10 are carried. If the total
	 * lands exactly on offset, the whole read is written and nothing is carried. An early end of
	 * stream leaves the total short, which reports -4 and throws.
	 */
	private void receiveFile(InputStream stream, File file, long offset, int type, int progress) throws Exception
	{
		long readSize = 0;
		FileOutputStream fos = null;
		try {    	    
			long lAllByteCount = 0L;
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(socket.getOutputStream());
			
			// 先将上次多余的carrybuffer写入
			if (carryCount > 0) {
				fos.write(carryBuffer, 0, (int) carryCount);
				fos.flush();	    		
	    	
				lAllByteCount += carryCount;
				carryCount = 0;
				
				// 发送消息：当前进度
				reportProgress(type, progress, lAllByteCount);
			}
			
			byte[] buf = new byte[16 * 1024];
			// 每接收1%向监听者报告一次进度
			int marker = (int) offset / 100;
			int delta = (int) offset / 100;
						
			for (; (readSize = stream.read(buf)) != -1; ) {  
				lAllByteCount += readSize;
				if (lAllByteCount < offset) {
					// A read that is still short of the file's end is written in full, and four
					// acknowledgement bytes go into the buffered socket output stream after it.
					fos.write(buf, 0, (int) readSize);
					fos.flush(); 
	    			if (lAllByteCount >= marker) {
						// 发送消息：当前进度
						reportProgress(type, progress, lAllByteCount);
	    				marker += delta;
	    			}
					
	    			// 回写确认数据
					bos.write("abcd".getBytes());
	    		} else {
					// lastReadSize is the part of this read that still belongs to the current
					// file. The rest of buf, from that index on, becomes the carry.
					int lastReadSize = (int) ((offset - (lAllByteCount - readSize)));		    			      			    		
	    			
	    			fos.write(buf, 0, lastReadSize);
	    			fos.flush();
	    			    			
	    			// 保存余下的值
	    			carryCount = lAllByteCount - offset;	    			
	    			System.arraycopy(buf, lastReadSize, carryBuffer, 0, (int) carryCount);
	    			
					// 发送消息：当前进度
					reportProgress(type, progress, offset);
	    			break;
	    		}  
			}
			
			// 仅仅用来打log，无用逻辑
			Log.i(server.TAG, "readStream file=" + file.toString());
			Log.i(server.TAG, "readStream file size=" + offset);
			Log.i(server.TAG, "readStream offSet=" + (1L + lAllByteCount - carryCount)) ;
			Log.i(server.TAG, "last readsize=" + readSize);
			Log.i(server.TAG, "last write size=" + (offset - lAllByteCount + readSize));
			
			// Passes only when the bytes kept for this file equal offset, which is not the case if
			// the stream ended early.
			if (lAllByteCount - carryCount != offset ){
				// 发送消息：接收文件失败
				reportProgress(type, progress, -4L);
				
				Log.i(server.TAG, "offSet-lastRemainderSize != size sendProgress TRANSFER_ERROR ");
				throw new Exception();					
			}
			
			fos.close();
			
		} catch(Exception e) {
			Log.e(server.TAG, "readStream exception" + e.toString());
			Log.e(server.TAG, "readStream exception readSize=" + readSize);
			e.printStackTrace();
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			// 发送消息：接收文件失败
			reportProgress(type, progress, -4L);
			// Rethrowing stops run's loop, so the items after this one are not received.
			throw e;
		}
	}

	public void setTransferListener(TransferListener listener)
	{
		transferListener = listener;
	}
	
	/**
	 * Holds the wake lock for the whole batch and sets a thirty-second read timeout, so a stalled
	 * sender ends the batch with an exception. Each item's type and getDeviceId are passed through
	 * as the type and size values of its progress reports. After the last item an offset of -3 is
	 * reported. Whether the batch finishes or fails, both sockets are closed and the wake lock is
	 * released.
	 */
	public void run() 
	{			        	   
		try {	
			wakeLock.acquireAll(context, "GalreVanFTPServer");
			socket.setSoTimeout(30 * 1000);
			DataInputStream stream = new DataInputStream(socket.getInputStream());
			
			if (null == mediaItems) {
				Log.e(server.TAG, "for readStream mediaInfo == null ");
			}

			// Allocated once per batch at the same size as receiveFile's read buffer, so a carry,
			// which is at most one read, always fits.
			carryBuffer = new byte[16 * 1024];	
		    for (int i = 0; i < mediaItems.length; ++i)	{
			    File file = new File(mediaItems[i].getPath());
			    Log.e(server.TAG, "for readStream mediaInfo[i].getPath() " + mediaItems[i].getPath());
			    // 接收文件
			    currentIndex = i;
			    receiveFile(stream, file, mediaItems[i].getOffset(), mediaItems[i].getType(), mediaItems[i].getDeviceId());
		    }
			stream.close();
				

			// 标识所有的媒体文件已接收完毕
			reportProgress(0, 0, -3L);
		} catch(Exception e) {
			Log.e(server.TAG, "for readStream err == " + e.toString());
		}
		
		try {
			socket.close();
			serverSocket.close();
		} catch (IOException e) {
			Log.e(server.TAG, "for readStream err ==close err== " + e.toString());
		}
		
		if (null != wakeLock) {
			wakeLock.releaseAll();
		}
	}
}
