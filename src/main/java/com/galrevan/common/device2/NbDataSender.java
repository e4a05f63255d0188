/*
 * Sends one data category to a peer as framed JSON over a byte stream pair, and reports progress
 * both to a Handler and back to the peer. startTransfer or startTransferWithObject reset the
 * counters, pick a DataRecvInterface by share type, then transferLoop or transferSingle repeat a
 * cycle: build a request, hand it to the receiver with this sender, and block in waitForReply for
 * the peer's answer. sendRespone is the DataSendInterface callback that stores responseData and
 * frames and writes the JSON; it also sets the oversized and stopped flags that the loop reads
 * right after onReceiver returns. Each frame is START_FLAG, the escaped UTF-8 body and FRAME_FLAG.
 * All of this state lives in unsynchronized instance fields.
 */
package com.galrevan.common.device2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrevan.common.calendar.CalendarManager;
import com.galrevan.common.calllog.CallLogReceiver;
import com.galrevan.common.contact.ContactReceiver;
import com.galrevan.common.datainterface.DataRecvInterface;
import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.sms.FileReceiver;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NbDataSender implements DataSendInterface {

	/**
	 * Start position for the current share type; transferLoop compares it with lastPosition only
	 * while no reply has been read yet.
	 */
	private int phase = 0;
	/**
	 * Number of items asked of ProtocolBuilder per request. sendChunked halves it when a frame is
	 * too large and resets it to 10 after a frame is written.
	 */
	private int batchSize = 10;
	// the request/respond id
	private int messageId = -1;
	// the request/respond type
	private int messageType = -1;
	// request JSON data
	private String data = "";
	// the respond from receiver
	private String responseData = "";
	// the last pos when share data
	private int lastPosition = 0;
	private Context context;
	private Handler handler;
	// the status of transfer data
	private int transferStatus = -1;
	// the state when data toobig
	private boolean oversized = false;
	// the state when stop sending data
	private boolean stopped = false;
	// if share finished or canceled
	private boolean finished = false;

	/**
	 * Total the progress percent is measured against; -1 means not yet known, and it is filled
	 * lazily from queryTotal.
	 */
	private int total = -1;
	/**
	 * Running item count sent so far, fed to p.pick for the percent posted to the UI.
	 */
	private int sentBytes = 0;
	/**
	 * Running item count acknowledged by the peer, fed to p.pick for the progress frame sent back.
	 */
	private int ackedBytes = 0;
	/**
	 * Sent as Message.obj on every Handler message, so the UI can tell which peer the update is
	 * about.
	 */
	private String target = "";
	/**
	 * When non-null, queryTotal, queryBatch and buildJson take their single-object branches; only
	 * startTransferWithObject sets it.
	 */
	private Object payload = null;
	private TransferTask deviceInfo = null;

	public NbDataSender(Context paramContext, Handler handler2,
			String paramString) {
		context = paramContext;
		handler = handler2;
		this.target = paramString;
	}

	/**
	 * Blocks until a frame with ServiceType equal to paramInt and a ResultCode arrives, and
	 * returns TRANSFER_SUCCESS. It returns TRANSFER_INPUTSTREAM_NULL when readFrame gives null or
	 * an empty string. Frames that are not JSON or lack the expected keys throw JSONException, and
	 * the loop skips them.
	 */
	int waitForReply(int paramInt, InputStream inputStream) {
		int iComplete = TRANSFER_SUCCESS;
		while (true) {
			String data = readFrame(inputStream);
			Log.d("test", "recInputStreamData-->" + data);
			if (data == null || data.length() == 0) {
				iComplete = TRANSFER_INPUTSTREAM_NULL;
				break;
			}
			try {
				JSONObject localJSONObject = new JSONObject(data);
				int serviceType = localJSONObject.getInt("ServiceType");
				// Frames for other service types never end the wait. The only one that has an
				// effect is ServiceType 1 with MessageID 1, which sets finished as a side flag.
				if (serviceType != paramInt) {
					int msgId = localJSONObject.getInt("MessageID");
					// service type 1 with message 1 marks the share as finished
					if (serviceType != 1 || msgId != 1) {
						continue;
					}
					finished = true;
					continue;
				}
				// a reply without a result code is skipped
				localJSONObject.getInt("ResultCode");
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
		}
		return iComplete;
	}

	/**
	 * Payload null means a category transfer and uses getProtocolVersion(context); otherwise the
	 * single-object getState value is used.
	 */
	private int queryTotal(ProtocolBuilder p) {
		return payload == null ? p.getProtocolVersion(this.context) : p
				.getState();
	}

	/**
	 * Reverses escapeBytes in place and returns the decoded length, or -1 when the input is longer
	 * than MAX_PKG_LEN or ends on a lone escape byte. Example: body bytes 0x7d 0x5e decode to the
	 * single byte 0x7e, giving length 1.
	 */
	private int unescapeBytes(byte[] paramArrayOfByte) {
		int i = 0;
		int length = paramArrayOfByte.length;
		byte[] data = new byte[length * 2];
		if (length <= MAX_PKG_LEN) {
			int index = 0;
			while (i < length) {
				byte b = paramArrayOfByte[i];
				if (b == SPEC_CHAR_FLAG) {
					if (i + 1 >= length) {
						Log.e("test", "escape char at end of pkg");
						return -1;
					}
					// The byte after SPEC_CHAR_FLAG is XORed with 0x20 to restore the original,
					// and i skips past it.
					b = (byte) (0x20 ^ paramArrayOfByte[(i + 1)]);
					i++;
				}
				data[index] = b;
				index++;
				i++;
			}
			length = index;
			// The decoded data is never longer than the input, so copying it back into the
			// caller's array fits.
			System.arraycopy(data, 0, paramArrayOfByte, 0, length);
		}else {
			length = -1;
			Log.e("test", "len > max_pkg_size");
		}
		
		return length;
	}

	/**
	 * Escapes the first paramInt bytes in place and returns the new length, or -1 once the escaped
	 * length reaches MAX_PKG_LEN. The array must hold 2*paramInt bytes, because each flag byte
	 * becomes two. Example: 0x7e becomes 0x7d 0x5e, and 0x4b becomes 0x7d 0x6b.
	 */
	private int escapeBytes(byte[] paramArrayOfByte, int paramInt) {
		byte[] data = new byte[paramInt*2];
		int j = 0;
		
		for (int i = 0; i < paramInt; i++) {
			if (paramArrayOfByte[i] == START_FLAG
					|| paramArrayOfByte[i] == FRAME_FLAG
					|| paramArrayOfByte[i] == SPEC_CHAR_FLAG) {
				data[(j++)] = SPEC_CHAR_FLAG;
				data[(j++)] = (byte) (0x20 ^ paramArrayOfByte[i]);
			} else {
				data[(j++)] = paramArrayOfByte[i];
			}
			if (j >= MAX_PKG_LEN) {
				Log.e("test", "EncodeSpecialChar validLen--> " + j);
				j = -1;
				break;
			}
		}
		
		if (j != -1) {
			// On failure the caller's array is left unchanged.
			System.arraycopy(data, 0, paramArrayOfByte, 0, j);
		}
		return j;
	}

	// read the data from inputstream,if not wait here
	private String readFrame(InputStream inputStream) {
		// Reads one byte at a time until FRAME_FLAG or end of stream, so it blocks until a whole
		// frame or EOF arrives. Slot 0 is assumed to hold START_FLAG and is dropped with the
		// trailing flag.
		byte[] flagBuffer = new byte[MAX_PKG_LEN];
		int index = 0;
		try {
			for (; index < MAX_PKG_LEN; index++) {
				byte[] tmp = new byte[1];
				int readBytes = inputStream.read(tmp);
				flagBuffer[index] = tmp[0];
				if (-1 == readBytes || tmp[0] == FRAME_FLAG)
					break;
			}
			Log.i("test", "readBytes-->" + (index + 1));
			// Index 0 means the very first read ended the loop, so there is no body to decode.
			if (index == 0) {
				Log.e("test", "readBytes == 0");
				return null;
			}
			// After this step index is the frame length including both flags. Example: K a b ~
			// stops at index 3, becomes 4, and yields the 2-byte body a b.
			index += 1;
			
			byte[] receiveBytes = new byte[index - 2];
			System.arraycopy(flagBuffer, 1, receiveBytes, 0, index - 2);
			
			index = unescapeBytes(receiveBytes);
			if (-1 == index) {
				Log.e("test", "readLength = -1");
				return null;
			}
			return new String(receiveBytes, 0, index, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("test", "readIn IOException-->" + e.getMessage());
			// An IOException returns an empty string, which waitForReply treats the same as null
			// and turns into TRANSFER_INPUTSTREAM_NULL.
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("test", "readIn Exception-->" + e.getMessage());
		}
		return "";
	}

	// reset the status when start send data
	private void resetState(int shareType) {
		// Types 3, 5 and 10 count from position 1 and type 4 from 0. Any other type keeps the
		// counters left by the previous transfer.
		switch (shareType) {
		case 3:
		case 5:
		case 10:
			lastPosition = 1;
			phase = 1;
			transferStatus = -1;
			total = -1;
			sentBytes = 0;
			ackedBytes = 0;
			break;
		case 4:
			lastPosition = 0;
			phase = 0;
			transferStatus = -1;
			total = -1;
			sentBytes = 0;
			ackedBytes = 0;
		}
	}

	// store the percent of this share type in the device info
	private void updateShareState(int shareType, int percent) {
		// With no TransferTask attached, the percent only goes to the Handler.
		if (deviceInfo != null) {
			HashMap<Integer, Integer> percentByType = deviceInfo
					.getIndexByType();
			percentByType.put(shareType, percent);
			deviceInfo.setIndexByType(percentByType);
			Log.d("test","nbShareDeviceInfo.getIpadress()-->"+deviceInfo.getContent());
			Log.d("test","nbShareDeviceInfo.getArrowFolded()-->"+deviceInfo.isResumable());
			Log.d("test","nbShareDeviceInfo.getSharePercentState()-->"+deviceInfo.getIndexByType());
		}
	}

	// loop read data from inputstream and send
	private void transferLoop(int shareType, OutputStream outputStream,
			InputStream s, DataRecvInterface r) {
		// Only the four known share types enter the loop; any other type returns at once without
		// sending anything.
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		if (shareType == 4
				|| shareType == 3
				|| shareType == 10
				|| shareType == 5) {
			while (true) {
				// The batch size is captured before the request, because sendChunked may halve
				// batchSize during onReceiver. The oversized check needs to know whether a single
				// item was already too big.
				int requested = batchSize;
				// In effect, a new request is built on every pass unless the last reply wait hit a
				// dead stream. A dead stream posts 260 and sends the status frames before
				// returning.
				if ((lastPosition == phase && transferStatus == -1)
						|| (transferStatus != TRANSFER_INPUTSTREAM_NULL)) {
					parseHeader(p.buildRequest(lastPosition, batchSize));
					r.onReceiver(this, outputStream, messageId, messageType,
							data);
					Log.d("test", "lastPosition-->" + lastPosition);
				} else if (transferStatus == TRANSFER_INPUTSTREAM_NULL) {
					Log.d("test", "Transfer break, shareType-->" + shareType);
					postMessage(260,
							shareType);
					sendStatus(outputStream, shareType);
					return;
				}
				// An oversized frame was not written. The loop retries with the halved batch, for
				// example 10, 5, 2, 1, and gives up with 260 only when one item alone is still too
				// large.
				if (oversized) {
					if (requested == 1) {
						Log.e("test",
								"Just one item is too large, so stop the sending!");
						postMessage(
								260,
								shareType);
						sendStatus(outputStream, shareType);
						return;
					}
				} else {
					// Set by sendRespone when the receiver produced no data. The flag is cleared
					// so the next transfer on this instance starts clean.
					if (this.stopped) {
						this.stopped = false;
						return;
					}
					// The ack percent goes to the peer only on success. isTransferCompleted then
					// advances the position and ends the loop once the receiver's response has
					// Completed equal to 1.
					transferStatus = waitForReply(shareType, s);
					Log.d("test", "transferStatus-->" + transferStatus);
					reportServerProgressIfReady(outputStream, shareType);
					if (isTransferCompleted(shareType, responseData)) {
						break;
					}
				}
			}
		}
	}

	// send single data
	private void transferSingle(int shareType, Object obj,
			OutputStream outputStream, InputStream inputStream,
			DataRecvInterface r) {
		// Sends the one object through buildLookupMessage, and only for share type 4. waitForReply
		// yields either TRANSFER_SUCCESS or TRANSFER_INPUTSTREAM_NULL, so the do-while ends after
		// its first reply.
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		if (shareType == 4) {
			do {
				parseHeader(p.buildLookupMessage(shareType, obj));
				r.onReceiver(this, outputStream, messageId, messageType, data);
				if (this.stopped) {
					this.stopped = false;
					return;
				}
				transferStatus = waitForReply(shareType, inputStream);
				Log.d("test", "single transferStatus-->" + transferStatus);
				reportServerProgressIfReady(outputStream, shareType);
				if (transferStatus == TRANSFER_SUCCESS) {
					Log.d("test", "single TRANSFER_SUCCESS");
					return;
				}
			} while (transferStatus != TRANSFER_INPUTSTREAM_NULL);
			Log.d("test", "single TRANSFER_INPUTSTREAM_NULL");
			postMessage(260,
					shareType);
			sendStatus(outputStream, shareType);
		}
	}

	/**
	 * Writes the frame only when it fits in MAX_PKG_LEN. Otherwise it sets oversized and halves
	 * batchSize, never below 1, so transferLoop can ask for fewer items.
	 */
	private void sendChunked(int shareType, Object outputStream, String data) {
		byte[] sendData = buildFrame(data);
		if (sendData == null) {
			Log.e("test", "sendData[] is null");
			oversized = true;
			if (batchSize > 1) {
				batchSize = batchSize / 2;
			}
		} else {
			if (sendData.length > MAX_PKG_LEN) {
				oversized = true;
				int half = batchSize / 2;
				if (half == 0) {
					Log.e("test", "Just one item is too large");
				} else {
					batchSize = half;
				}
			} else {
				// A successful write restores the full batch of 10 and counts the sent items
				// toward the UI percent.
				oversized = false;
				batchSize = 10;
				sendString(outputStream, data);
				reportSentProgress(outputStream, shareType);
			}
			Log.i("test", "REQUEST_NUM-->" + batchSize);
		}
	}

	/**
	 * Contacts take the next position from the receiver's LastPosition value. Types 3, 5 and 10
	 * advance by the batch just sent, for example from 1 to 11 with a batch of 10.
	 */
	private void updatePosition(int shareType, JSONObject respond) {
		switch (shareType) {
		case 4: {
			try {
				lastPosition = respond
						.getInt("LastPosition");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
			return;
		case 3:
		case 5:
		case 10:
			lastPosition += batchSize;
			return;
		default:
			return;
		}
	}

	/**
	 * Copies MessageID, MessageType and Data from a built request into the fields passed to
	 * onReceiver. A missing key leaves the remaining fields at their previous values.
	 */
	private void parseHeader(JSONObject response) {
		try {
			messageId = response.getInt("MessageID");
			messageType = response.getInt("MessageType");
			data = response.getString("Data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	// has finish reply
	private boolean isTransferCompleted(int shareType, String paramString) {
		// Parses responseData, the JSON given to sendRespone, rather than the peer's reply. An
		// empty or unparsable response counts as not completed.
		boolean result = false;
		if (paramString != null && paramString.length() != 0) {
			JSONObject respond;
			try {
				respond = new JSONObject(paramString);
				if (transferStatus == TRANSFER_SUCCESS) {
					updatePosition(shareType, respond);
				} else if (transferStatus == TRANSFER_ERROR) {
					return false;
				}
				if (1 == respond.getInt("Completed")) {
					result = true;
				}
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The body comes from data.getBytes(), the platform default charset. The result is null when
	 * escaping overflows, and sendChunked and sendString both check for that.
	 */
	private byte[] buildFrame(String data) {
		byte[] stringBytes = data.getBytes();
		int len = stringBytes.length;
		
		byte[] escapeData = new byte[len * 2];
		System.arraycopy(stringBytes, 0, escapeData, 0, len);
		int escapeLen = escapeBytes(escapeData, len);
		byte[] realSendData = null;
		if (escapeLen != -1) {
			realSendData = new byte[escapeLen + 2];
			realSendData[0] = START_FLAG;
			realSendData[(escapeLen+1)] = FRAME_FLAG;
			System.arraycopy(escapeData, 0, realSendData, 1, escapeLen);
		}
		return realSendData;
	}

	// count the items of the current response
	private int queryBatch(ProtocolBuilder p) {
		// Number of items in the current batch: counted from responseData for category transfers,
		// or getCapability for a single object.
		return payload == null ? p.countItems(context, responseData)
				: p.getCapability();
	}

	/**
	 * Returns null for any share type other than 4, 3, 10 or 5. transferLoop and transferSingle
	 * return before using it for other types.
	 */
	private DataRecvInterface createReceiver(int shareType) {
		DataRecvInterface dataReceiver = null;
		switch (shareType) {
		case 4:
			dataReceiver = new ContactReceiver(this.context);
			break;
		case 3: {
			dataReceiver = new FileReceiver(this.context);
		}
			break;
		case 10:
			dataReceiver = new CallLogReceiver(this.context);
			break;

		case 5:
			dataReceiver = new CalendarManager(this.context);
			break;
		default:
			break;
		}
		return dataReceiver;
	}

	/**
	 * Returns null for an empty response or a failed build, and sendRespone treats that as the end
	 * of the data.
	 */
	private String buildJsonString(int paramInt, String paramString) {
		String str = null;
		if (paramString == null || paramString.length() == 0)
			return str;
		JSONObject localJSONObject = buildJson(paramInt, paramString);
		if (localJSONObject != null)
			str = localJSONObject.toString();
		return str;
	}

	private void postMessage(int msg, int shareType) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = msg;
			message.obj = target;
			// -1 means no share type applies, and arg1 keeps its default.
			if (-1 != shareType) {
				message.arg1 = shareType;
			}
			message.sendToTarget();
		}
	}

	private boolean isNullData(byte[] data) {
		boolean result;
		if (data != null && data.length != 0) {
			result = false;
		} else {
			Log.e("test", "send data is null");
			result = true;
		}
		return result;
	}

	private JSONObject buildJson(int paramInt, String paramString) {
		JSONObject localJSONObject = null;
		if (paramString == null) {
			paramString = "";
		}
		if (-1 == paramInt) {
			Log.e("test", "ConstructJsonObject para error....");
		} else {
			ProtocolBuilder p = new ProtocolBuilder(
					paramInt);
			// The payload field chooses between the category message format and the single-contact
			// format.
			localJSONObject = payload == null ? p.buildSendMessage(paramString)
					: p.buildSingleContactSend(paramString);
		}
		return localJSONObject;
	}

	/**
	 * Posts what 261 with the share type in arg1 and the percent in arg2.
	 */
	private void postProgress(int type, int percent) {
		if (handler != null) {
			Message message = this.handler.obtainMessage();
			message.what = 261;
			message.obj = target;
			message.arg1 = type;
			message.arg2 = percent;
			message.sendToTarget();
		}
	}

	// report the sent percent to the UI
	private void reportSentProgress(Object paramObject, int shareType) {
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		// The total is queried at most once per transfer, because resetState sets it back to -1.
		if (-1 == total) {
			total = queryTotal(p);
		}
		// Items are counted only before any reply or after a successful one, so a failed round
		// does not raise the percent.
		if (transferStatus == -1
				|| this.transferStatus == TRANSFER_SUCCESS) {
			sentBytes = sentBytes+(queryBatch(p));
		}
		int percent = p.pick(sentBytes, total);
		postProgress(shareType, percent);
		Log.d("test", "UI progress-->" + percent);
		updateShareState(shareType, percent);
	}

	private void reportServerProgressIfReady(Object obj, int shareType) {
		if (transferStatus == TRANSFER_SUCCESS) {
			reportServerProgress(obj, shareType);
		}
	}

	private void reportServerProgress(Object obj, int shareType) {
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		if (-1 == total) {
			total = queryTotal(p);
		}
		// Each call adds one batch to the acknowledged count and sends the resulting percent to
		// the peer as a JSON frame.
		ackedBytes = ackedBytes+queryBatch(p);
		int percent = p.pick(ackedBytes, total);
		JSONObject jsonPercent = p.buildProgress(percent);
		sendString(obj, jsonPercent.toString());
		Log.d("test", "server progress-->" + percent);
	}

	// start sending data
	public void startTransfer(int shareType, OutputStream outputStream,
			InputStream inputStream) {
		// The counters must be reset before the total is read, because reportSentProgress only
		// re-queries total while it is -1.
		resetState(shareType);
		DataRecvInterface dataReceiver = createReceiver(shareType);
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		total = p.getProtocolVersion(this.context);
		Log.d("test", "total-->" + total);
		// A total of 0 or -1 means nothing to send. The UI gets 262 and no stream traffic happens.
		if (total == 0 || -1 == total) {
			postMessage(
					262,
					shareType);
		} else {
			transferLoop(shareType, outputStream, inputStream,
					dataReceiver);
		}
	}

	public void startTransferWithObject(int shareType, Object obj,
			OutputStream outputStream, InputStream inputStream) {
		// Set before resetState, so every later total, count and message build takes the
		// single-object branch. Nothing here clears it afterwards.
		payload = obj;
		resetState(shareType);
		DataRecvInterface dataReceiver = createReceiver(shareType);
		ProtocolBuilder p = new ProtocolBuilder(
				shareType);
		total = p.getProtocolVersion(this.context);
		Log.d("test", "total-->" + total);
		if (total == 0 || -1 == total) {
			postMessage(
					262,
					shareType);
		} else {
			// The check above still uses getProtocolVersion, but the progress total for a single
			// object comes from getState.
			total = p.getState();
			transferSingle(shareType, obj, outputStream, inputStream,
					dataReceiver);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDeviceInfo(TransferTask deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public int sendRespone(Object paramObject, int paramInt1, int paramInt2,
			int paramInt3, String paramString) {
		// Kept for isTransferCompleted and queryBatch, which read it after onReceiver returns.
		this.responseData = paramString;
		Log.i("test", "responeData-->" + this.responseData);
		String str = buildJsonString(paramInt1, paramString);
		// No data from the receiver marks the end. The loop is told to stop, the UI gets 262, and
		// the peer gets the final progress and a progress request.
		if (str == null || str.length() == 0) {
			this.stopped = true;
			postMessage(
					262,
					paramInt1);
			sendStatus(paramObject, paramInt1);
		} else {
			sendChunked(paramInt1, paramObject, str);
		}
		return 0;
	}

	public void sendFinish(Object paramObject) {
		sendString(paramObject, new ProtocolBuilder()
				.buildSyncRequest().toString());
	}

	/**
	 * Sends an ack-percent frame first, which also adds one more batch to ackedBytes, then the
	 * progress request frame for this share type.
	 */
	public void sendStatus(Object paramObject, int shareType) {
		reportServerProgress(paramObject, shareType);
		sendString(paramObject, new ProtocolBuilder().buildProgressRequest(
				shareType).toString());
	}

	/**
	 * The stream object must be a BufferedOutputStream, since it is cast outside the try. Each
	 * call writes and flushes one complete frame. Write errors are only logged, so callers get no
	 * failure signal.
	 */
	public void sendString(Object paramObject, String data) {
		if (paramObject == null) {
			Log.e("test", "outStream is null");
			return;
		}
		BufferedOutputStream localBufferedOutputStream = (BufferedOutputStream) paramObject;
		Log.d("test", "send string data-->" + data);
		byte[] sendData = buildFrame(data);
		if (isNullData(sendData)) {
			Log.e("test", "send byte[] data is null");
		} else {
			try {
				localBufferedOutputStream.write(sendData);
				localBufferedOutputStream.flush();
				Log.d("test", "os.write(sendData)");
			} catch (IOException e) {
				Log.e("test", "os write IOException-->" + e.getMessage());
				return;
			} catch (Exception e) {
				Log.e("test", "os write Exception-->" + e.getMessage());
			}
		}
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean getFinished() {
		return this.finished;
	}

	@Override
	public int ErrorPkgProcess(Object paramObject, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
		return 0;
	}

	@Override
	public int  CheckAndSendRemainData(Object paramObject, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
		return 0;
	}

	public void sendRequest(Object obj, int shareType) {
		this.sendString(obj, new ProtocolBuilder().buildErrorProgress(shareType)
				.toString());
	}

	@Override
	public int sendIndication(Object paramObject, int paramInt1, int paramInt2,
			int paramInt3, String paramString) {
		return 0;
	}

	@Override
	public int sendAck(Object paramObject, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, boolean paramBoolean) {
		return 0;
	}

	/**
	 * Limit on both the escaped body written and the frame body read.
	 */
	private static final int MAX_PKG_LEN = 500000; // max size of one packet

	/**
	 * START_FLAG opens a frame, FRAME_FLAG closes it, and SPEC_CHAR_FLAG prefixes any of the three
	 * found inside a body.
	 */
	private static final byte START_FLAG = 0x4b;
	private static final byte FRAME_FLAG = 0x7e;
	private static final byte SPEC_CHAR_FLAG = (byte) 0x7d;

	/**
	 * waitForReply returns only SUCCESS or INPUTSTREAM_NULL; ERROR is checked in
	 * isTransferCompleted.
	 */
	private static final int TRANSFER_SUCCESS = 0x01;
	private static final int TRANSFER_ERROR = 0x02;
	private static final int TRANSFER_INPUTSTREAM_NULL = 0x03;
}
