/*
 * Runs one client connection over a socket. run opens the streams and calls readPackets, which
 * reads bytes up to a '~', splits them into '~'-terminated JSON packages and parses each package's
 * header into shared fields via parseJsonPackage. parseJsonPackage also handles the handshake that
 * picks PC or DEV mode. Multi-part requests collect in requestData and, once complete, go to a
 * GalreVanServiceDataThread along with receivers, sender and outputStream, while acks return
 * through sender. setConnection must be called before run, and run always ends with
 * onSocketDisconnect and releases the wake locks.
 */
package com.galrevan.maindaemon;

import android.content.Intent;

import com.galrevan.common.app.MessageReceiver;
import com.galrevan.common.calendar.CalendarManager;
import com.galrevan.common.calllog.CallLogReceiver;
import com.galrevan.common.contact.ContactReceiver;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.device.DeviceInfoReceiver;
import com.galrevan.common.filemanager.FileManager;
import com.galrevan.common.log.AppLog;
import com.galrevan.common.media.PictureRequestHandler;
import com.galrevan.common.music.MusicManager2;
import com.galrevan.common.socket.JsonPackageSender;
import com.galrevan.common.socket.SocketConnection;
import com.galrevan.common.sd.SdStatusReceiver;
import com.galrevan.common.sms.FileReceiver;
import com.galrevan.common.settings.SettingsManager;
import com.galrevan.common.utils.WakeLockHelper;
import com.galrevan.common.video.VideoCounter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SocketSession implements Runnable
{
	private static final String TAG = "Service Runnable";

	public static String charsetName = "utf-8";
	/**
	 * Size of each read buffer; readUntilTerminator stops once this many bytes are read, even
	 * without a '~'.
	 */
	private int bufferSize = 500000;
	/**
	 * Starts as the PC id, is replaced by the handshake and is cleared on disconnect.
	 */
	private String clientId = GalreVanService.socketPC;
	GalreVanService service = null;
	SyncMonitor syncMonitor = null;
	OutputStream outputStream = null;
	/**
	 * Indexed by enum_service_type ordinal; switched to the small array when a DEV client
	 * identifies itself with ServiceType 1, MessageID 5.
	 */
	DataRecvInterface[] receivers = GalreVanService.receiverInterfaceBig;
	DataSendInterface sender = null;
	/**
	 * Shared with the JsonPackageSender built in the constructor.
	 */
	public volatile HashMap<String, ArrayList<JSONObject>> pendingPackets = new HashMap<String, ArrayList<JSONObject>>();

	/**
	 * Set by run and cleared by stop; the read loops check it, so a stop takes effect once the
	 * current blocking read returns.
	 */
	public volatile boolean running = false;
	SocketConnection connection = null;

	/**
	 * Header fields of the package being handled, reset before each package.
	 */
	private int serviceType = -1;
	private int messageId = -1;
	private int messageType = -1;
	private int totalLen = 0;
	private int offsetLen = 0;
	private int dataLen = 0;
	private String data = null;
	/**
	 * Accumulates Data of a multi-part request, restarted by a part with OffsetLen 0.
	 */
	private StringBuilder requestData = new StringBuilder();
	JSONObject json = null;
	/**
	 * 0 for a loopback (USB) PC, 4 for Wi-Fi, 1 when neither; the first handshake only acts while
	 * it is 1.
	 */
	public int connectStatus = 1;
	WakeLockHelper serverHelper = null;
	/**
	 * Lets the MessageID 1 handshake take effect once per session.
	 */
	private boolean initialized = false;
	private String remoteIp = "";


	public SocketSession(GalreVanService myService)
	{
		service = myService;
		serverHelper = new WakeLockHelper();
		sender = new JsonPackageSender(pendingPackets);
	}

	/**
	 * Keeps reading batches while running. It returns -1 on a read failure; otherwise it returns
	 * the last package's totalLen after running is cleared.
	 */
	private int readPackets(InputStream inputStream, ArrayList<byte[]> inputBufs, int iReadSize)
	{
		AppLog.info(TAG, "Enter tryContinueRead");

		while (true)
		{
			byte[] inputBufTemp = new byte[bufferSize];

			int inputBufTempLen = readUntilTerminator(inputStream, inputBufTemp, 0);

			if (-1 != inputBufTempLen)
			{
				String inputStr = "";
				try
				{
					inputStr = new String(inputBufTemp, 0, inputBufTempLen, charsetName);
				} catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
				int index1 = 0;
				// packages in the buffer are terminated by '~'
				while (true)
				{
					int index2 = inputStr.indexOf('~', index1);
					if (-1 == index2)
					{
						break;
					}

					// The substring keeps the '~' for decode; for "A~B~" it yields "A~" then "B~",
					// after which indexOf returns -1.
					String realPkg = inputStr.substring(index1, index2 + 1);
					if (realPkg.equals(""))
					{
						break;
					}

					String formatPkg = JsonPackageSender.decode(realPkg.getBytes(), realPkg.getBytes().length, charsetName);
					index1 = index2 + 1;
					// Reset so the checks below never see the previous package's values if parsing
					// fails partway.
					serviceType = -1;
					messageId = -1;
					messageType = -1;
					totalLen = 0;
					offsetLen = 0;
					dataLen = 0;

					if (!checkJsonPackage(formatPkg))
					{
						AppLog.error(TAG, "CheckJsonPackage package error");
						// An ack with type 4 and zero fields reports a bad package; the loop goes
						// on to the next package.
						sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
						continue;
					}

					if (!parseJsonPackage(formatPkg))
					{
						AppLog.error(TAG, "ParseJsonPackage");
						sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
						continue;
					}

					// Packages with ServiceType 1 and MessageID 1, which also feed the sync
					// monitor, are kept out of the log.
					if (serviceType != 1 || messageId != 1)
					{
						AppLog.info(TAG, "[Json-->]" + formatPkg);

					}

					// Example: TotalLen 100, OffsetLen 80 and 30 bytes of Data give 110 > 100, so
					// the package is rejected.
					if (dataLen + offsetLen > totalLen)
					{
						AppLog.error(TAG, "Received a error package inputBufTempLen--> " + inputBufTempLen);
						sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
						continue;
					}

					// MessageType 0 is an ack from the peer: while TotalLen exceeds OffsetLen, a
					// data thread is started with the ack's Data and OffsetLen.
					if (messageType == 0)
					{
						if (totalLen > offsetLen)
						{
							AppLog.info(TAG, "Received a ack ok to get the rest pkg");
							new GalreVanServiceDataThread(data.toString(), service, receivers, serviceType, messageId,
									messageType, totalLen, offsetLen, sender, outputStream).start();
							continue;
						} else if (totalLen == offsetLen)
						{
							AppLog.info(TAG, "Received a ack complete");
							continue;
						} else
						{
							AppLog.error(TAG, "Received a error ack");
							sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
							continue;
						}
					} else if (messageType == 1)
					{
						// a request longer than one package comes in parts, each at its offset
						if (offsetLen == 0)
							requestData = new StringBuilder();
						// Example: TotalLen 1000 in parts of 400, 400 and 200 is acked at offsets
						// 400 and 800; the last part reaches 1000 and the joined request goes to a
						// data thread at offset 0.
						requestData.append(data);
						if (totalLen > offsetLen + dataLen)
						{
							AppLog.info(TAG, "Received a package ok, now needd the rest pkg");
							sender.sendAck(outputStream, serviceType, messageId, 0, totalLen, offsetLen + dataLen, true);
							continue;
						} else if (totalLen == offsetLen + dataLen)
						{
							if (serviceType != 1 || messageId != 1)
								AppLog.info(TAG, "Received a request package complete");
							sender.sendAck(outputStream, serviceType, messageId, 0, totalLen, offsetLen
									+ dataLen, true);
							new GalreVanServiceDataThread(requestData.toString(), service, receivers, serviceType, messageId, messageType,
									totalLen, 0, sender, outputStream).start();
							continue;
						} else
						{
							AppLog.error(TAG, "Received a error request package MessageType--> "
									+ messageType);
							sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
							continue;
						}
					} else
					{
						// Any MessageType other than 0 or 1 is rejected.
						AppLog.error(TAG, "Received a error package iReadSize--> " + iReadSize);
						sender.sendAck(outputStream, 0, 0, 4, 0, 0, true);
						continue;
					}
				}

				// While running, the next batch is read; otherwise control falls through to the
				// return.
				if (running)
				{
					continue;
				}

			} else
			{
				AppLog.error(TAG, "The tryContinueRead len is -1");
				// -1 makes run end the session.
				totalLen = -1;
			}

			return totalLen;

		}

	}

	/**
	 * Data of this handshake is itself JSON holding ClientID; on a parse failure clientId stays
	 * unchanged.
	 */
	private void recordClientId(String data)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(data);
			clientId = jsonObject.getString("ClientID");
			AppLog.debug(TAG, "recordClientID name=" + clientId);
		} catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.debug(TAG, "recordClientID Exception");
		}
	}

	/**
	 * SyncMonitor runs on its own thread and closes the connection after 30 seconds without a sync
	 * signal.
	 */
	private void startSyncMonitor()
	{
		syncMonitor = new SyncMonitor(this, service);
		Thread syncT = new Thread(syncMonitor);
		syncT.start();
	}

	/**
	 * Appends reads from iReadSize on until the last byte is '~', the buffer fills, the stream
	 * ends or running is cleared. It returns the total byte count, or -1 on an IO error.
	 */
	public int readUntilTerminator(InputStream inputStream, byte[] inputBufTemp, int iReadSize)
	{
		try
		{
			int iRead;
			do
			{
				iRead = inputStream.read(inputBufTemp, iReadSize, (bufferSize - iReadSize));
				iReadSize += iRead;

			} while (iRead != -1 && '~' != inputBufTemp[iReadSize - 1] && iReadSize < bufferSize && running);
		} catch (SocketException e)
		{
			AppLog.error(TAG, "tryContinueRead SocketException ");
			e.printStackTrace();
			iReadSize = -1;
		} catch (IOException e)
		{
			AppLog.error(TAG, "tryContinueRead IOException ");
			iReadSize = -1;
		}
		return iReadSize;
	}

	/**
	 * Only clears the flag; the read loops notice it after their current read.
	 */
	void stop()
	{
		running = false;
	}

	void updateConnectStatus(int status)
	{
		AppLog.info(TAG, "updateConnectStatus status = " + status);
		Intent intent = new Intent("intent.action.galrevan.connect.status.change");
		intent.putExtra("ConnectStatus", status);

		service.sendBroadcast(intent);
	}

	void setConnection(SocketConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Fills one slot per service type, indexed by enum ordinal; isSmall selects the FileReceiver
	 * constructor that takes 1. An exception in any constructor skips the remaining slots.
	 */
	public void registerModules(DataRecvInterface[] toRegisterReceivers, boolean isSmall)
	{

		try
		{

			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_DM.ordinal()] = new DeviceInfoReceiver(service);

			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_AM.ordinal()] = new MessageReceiver(service);

			if (isSmall)
				toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_SMS.ordinal()] = new FileReceiver(service, 1);
			else
				toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_SMS.ordinal()] = new FileReceiver(service);

			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_CM.ordinal()] = new ContactReceiver(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_CALM.ordinal()] = new CalendarManager(service);

			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_MUSIC.ordinal()] = new MusicManager2(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_PM.ordinal()] = new PictureRequestHandler(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_VEDIO.ordinal()] = new VideoCounter(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_FM.ordinal()] = new FileManager(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_CLM.ordinal()] = new CallLogReceiver(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_SD.ordinal()] = new SdStatusReceiver(service);
			toRegisterReceivers[GalreVanService.enum_service_type.GALREVAN_SETTINGS.ordinal()] = new SettingsManager(
					service);



		} catch (Exception e)
		{
			AppLog.debug(TAG, "register modules err...");
		}

	}

	/**
	 * Only confirms JSON with integer ServiceType and MessageID; parseJsonPackage checks the other
	 * fields.
	 */
	boolean checkJsonPackage(String jsonPackage)
	{
		boolean result = true;
		try
		{
			JSONObject jsonObject = new JSONObject(jsonPackage);
			int format_serviceType = jsonObject.getInt("ServiceType");
			int format_messageId = jsonObject.getInt("MessageID");
			if (format_serviceType != 1 || format_messageId != 1)
			{
				AppLog.info(TAG, "ServiceType-->" + format_serviceType + "  MessageID-->"
						+ format_messageId);
			}
		} catch (Exception e)
		{
			AppLog.error(TAG, "Json CheckJsonPackage error...");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	String getClientId()
	{
		return clientId;
	}

	/**
	 * Stores the header fields and handles two handshake forms: ServiceType 1, MessageID 5 with
	 * ClientID JSON, and the first 1/1 package while connectStatus is 1, whose Data "DEV" selects
	 * DEV and anything else selects PC. Any exception returns false.
	 */
	boolean parseJsonPackage(String jsonPackage)
	{
		boolean result = true;
		try
		{
			json = new JSONObject(jsonPackage);

			serviceType = json.getInt("ServiceType");
			messageId = json.getInt("MessageID");
			messageType = json.getInt("MessageType");
			totalLen = json.getInt("TotalLen");
			offsetLen = json.getInt("OffsetLen");
			data = json.getString("Data");
			dataLen = data.getBytes().length;

			// A PC client connects and binds the modules; a DEV client starts the sync monitor and
			// uses the small receiver array.
			if (serviceType == 1 && messageId == 5)
			{
				recordClientId(data);
				if (!clientId.equals(GalreVanService.socketDEV))
				{
					onSocketConnect(connection.getRemoteHost());

					AppLog.debug(TAG, "ParseJsonPackage onSocketConnect pc");
					notifyModulesConnected();
				} else
				{
					AppLog.debug(TAG, "ParseJsonPackage onSocketConnect dev");

					startSyncMonitor();
					receivers = GalreVanService.receiverInterfaceSmall;
				}
			}

			if (!initialized)
			{
				if (serviceType == 1 && messageId == 1 && connectStatus == 1)
				{
					initialized = true;
					if (data.equals("DEV"))
						clientId = GalreVanService.socketDEV;
					else
						clientId = GalreVanService.socketPC;

					if (!clientId.equals(GalreVanService.socketDEV))
					{
						onSocketConnect(connection.getRemoteHost());
						AppLog.debug(TAG, "ParseJsonPackage onSocketConnect pc");
						notifyModulesConnected();

					} else
					{
						AppLog.debug(TAG, "ParseJsonPackage onSocketConnect dev");
					}
				}
			}
			// Each 1/1 package sets the flag, so SyncMonitor restarts its idle count.
			if (serviceType == 1 && messageId == 1 && syncMonitor != null)
			{
				AppLog.debug(TAG, "ParseJsonPackage setSync 1");
				syncMonitor.setSyncFlag(1);
			}
		} catch (Exception e)
		{
			AppLog.error(TAG, "Json ParseJsonPackage error...");
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 * An exception from any slot, a null one included, silently ends the loop.
	 */
	public void disconnectModules()
	{
		try
		{
			for (int i = 0; i < receivers.length; i++)
				receivers[i].onDisconnect();
		} catch (Exception e)
		{
		}
	}

	/**
	 * A loopback address counts as USB (status 0); anything else counts as Wi-Fi (status 4).
	 */
	public void onSocketConnect(String ipStr)
	{
		remoteIp = ipStr;

		AppLog.info(TAG, "onSocketConnect IP = " + ipStr);
		GalreVanUdpService.onConnect(ipStr);
		if (ipStr.equals("127.0.0.1"))
		{
			connectStatus = 0;
			service.setPcUSBConnect();
		} else
		{
			connectStatus = 4;
			service.setPcWIFIConnect();

		}
		updateConnectStatus(connectStatus);
	}

	/**
	 * Hands sender and outputStream to the message, file and contact receivers. Only the message
	 * slot is null-checked, so the other two must be registered.
	 */
	void notifyModulesConnected()
	{
		if (null != receivers[GalreVanService.enum_service_type.GALREVAN_AM.ordinal()])
		{
			((MessageReceiver) receivers[GalreVanService.enum_service_type.GALREVAN_AM.ordinal()]).register(sender,
				outputStream);
		}

		((FileReceiver) receivers[GalreVanService.enum_service_type.GALREVAN_SMS.ordinal()]).bind(sender, outputStream);
		((ContactReceiver) receivers[GalreVanService.enum_service_type.GALREVAN_CM.ordinal()]).bind(sender, outputStream);

	}

	/**
	 * Wake locks are taken only for non-loopback peers and are released at the end of run.
	 */
	public void onSocketConnectToWake(String ipStr)
	{
		AppLog.info(TAG, "onSocketConnectToWake IP = " + ipStr);
		if (!ipStr.equals("127.0.0.1"))
		{
			serverHelper.acquireAll(service, "GalreVanTcpServer");
		}
	}

	/**
	 * For a DEV client only clientId is cleared. For a PC client, the flag matching its link is
	 * cleared and the status is recomputed from the remaining links, e.g. USB dropping while Wi-Fi
	 * stays gives 4.
	 */
	public void onSocketDisconnect()
	{
		AppLog.debug(TAG, "onSocketDisconnect " + clientId);

		if (clientId.equals(GalreVanService.socketDEV))
		{
			clientId = "";
		} else
		{
			clientId = "";
			if (remoteIp.equals("127.0.0.1"))
			{
				service.setPcUSBDisConnect();
			} else
			{
				service.setPcWIFIDisConnect();
			}
			remoteIp = "";
			GalreVanUdpService.onDisconnect();
			if (service.getPcUSBConnect())
			{
				connectStatus = 0;
			} else if (service.getPcWIFIConnect())
			{
				connectStatus = 4;
			} else
			{
				connectStatus = 1;
			}

			updateConnectStatus(connectStatus);



		}

	}

	public int getConnectStatus()
	{
		return connectStatus;
	}

	@Override
	public void run()
	{
		AppLog.debug(TAG, "Runable one, enter to deal");
		InputStream inputStream;
		OutputStream outputStreamTemp;
		running = true;

		try
		{
			onSocketConnectToWake(connection.getRemoteHost());
			inputStream = new DataInputStream(connection.openInputStream());
			outputStreamTemp = new DataOutputStream(connection.openOutputStream());
			// Set before reading, because acks and data threads write through it.
			outputStream = outputStreamTemp;

			// Set once, so the five-minute check measures time since the streams opened.
			Date inputDate = new Date();

			int iReadSizeTemp;

			while (running)
			{
				try
				{
					iReadSizeTemp = readPackets(inputStream, new ArrayList<byte[]>(), 0);
					if (-1 == iReadSizeTemp)
					{
						AppLog.error(TAG, "Socket error, the readSize is 0");
						break;
					}

				} catch (RuntimeException e)
				{
					AppLog.error(TAG, "RuntimeException e...");
					AppLog.error(TAG, e.toString());
					break;
				} catch (Exception e)
				{
					AppLog.error(TAG, "Exception e....");
					AppLog.error(TAG, e.toString());
					Date nowDate = new Date();
					long lDifferMillSec = nowDate.getTime() - inputDate.getTime();
					// 300000 ms is five minutes.
					if (lDifferMillSec > 300000)
					{
						AppLog.debug(TAG, "no data in datastream for 5 MIN(overtime and socket disconnect) ");
						break;
					}
				}
			}

			inputStream.close();
			connection.close();
			AppLog.error(TAG, "Socket close...");

			running = false;

		} catch (Exception e)
		{
			AppLog.debug(TAG, "run err: " + e.toString());
			e.printStackTrace();
			running = false;
		}
		// Reached after both the normal and the failing exit paths.
		onSocketDisconnect();
		if (serverHelper != null)
			serverHelper.releaseAll();
	}

}
