/*
 * Sends protocol messages as JSON objects carrying ServiceType, MessageID, MessageType, TotalLen,
 * OffsetLen, Data and, for MessageType 2, ResultCode. sendRespone and sendIndication first cut the
 * payload into byte-bounded chunks and cache them, then look up and send the chunk at offset 0.
 * CheckAndSendRemainData serves later offsets from that cache, while sendAck and ErrorPkgProcess
 * send single objects that are never cached. Every outgoing object passes through sendJson, which
 * escapes and frames it; decode and unescapeBytes undo that framing for received packets.
 */
package com.galrevan.common.socket;

import com.galrevan.common.datainterface.DataSendInterface;
import com.galrevan.common.log.AppLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames each JSON packet as 'K', the escaped body, then '~'. Split messages are kept in
 * packetCache so that later chunks can be requested by offset; the methods that read and change
 * it are synchronized, since each request is answered on a thread of its own.
 */
public class JsonPackageSender implements DataSendInterface {
	/**
	 * Holds each split message's chunks in increasing offset order, under the same key that
	 * getSendingData builds.
	 */
	public volatile HashMap<String, ArrayList<JSONObject>> packetCache = new HashMap<String, ArrayList<JSONObject>>();

	public JsonPackageSender(HashMap<String, ArrayList<JSONObject>> tmpPacketCache) {
		// Keeps the caller's map itself rather than a copy, so chunks saved here are visible to
		// any other holder of that map.
		packetCache = tmpPacketCache;
	}

	/**
	 * Reverses escapeSpecialChar in place: each '}' is dropped and the byte after it is XORed with
	 * 0x20, so '}' 'k' becomes 'K'. The result overwrites the start of mBuf and its length is
	 * returned; bytes past that length keep their old values. Input over 500000 bytes gives -1 and
	 * leaves mBuf untouched.
	 */
	public static int unescapeBytes(byte[] mBuf) {
		//array to hold unescaped string
		int mLen = mBuf.length;
		byte[] mTmp = new byte[mLen * 2];
		int i, j;
		// protect buffer from malformed packets
		if (mLen > 500000) {
			// too long message
			AppLog.info("TCP", "len > max_pkg_size");
			return -1;
		}
		for (i = 0, j = 0; i < mLen; i++, j++) {
			byte b = mBuf[i];
			if (b == '}') {// check if it is special char
				i++;
				b = (byte) (mBuf[i] ^ 0x20);// "unescape" the next character
			}
			mTmp[j] = b;
		}
		System.arraycopy(mTmp, 0, mBuf, 0, j);
		return j;
	}

	/**
	 * Escapes 'K' (75), '~' (126) and '}' (125) as '}' followed by the byte XOR 0x20, so '~'
	 * becomes '}' '^' and the frame markers never appear inside a body. The result is copied back,
	 * so mBuf must hold up to twice validLen bytes. Returns the new length, or -1 once the output
	 * reaches 500000 bytes.
	 */
	private int escapeSpecialChar(byte[] mBuf, int validLen) {
		byte[] mTmpBuf = new byte[validLen * 2];
		int i, j;
		for (i = 0, j = 0; i < validLen; i++) {
			if ((mBuf[i] == 75) || (mBuf[i] == 126) || (mBuf[i] == 125)) {
				mTmpBuf[j++] = 125;
				mTmpBuf[j++] = (byte) (mBuf[i] ^ 0x20);
			} else {
				mTmpBuf[j++] = mBuf[i];
			}

			if (j >= 500000) {
				AppLog.error("TCP", "EncodeSpecialChar validLen--> " + j);
				return -1;
			}
		}
		System.arraycopy(mTmpBuf, 0, mBuf, 0, j);
		return j;
	}

	/**
	 * 
	 * @param tmpBuf
	 *            //收到的数据包
	 * @param packetLen
	 *            //字节数组的长度
	 * @param charset
	 *            //字符集
	 * @return //解码后的字符串
	 */
	public static String decode(byte[] tmpBuf, int packetLen, String charset) {
		// The first byte ('K') and the last byte ('~') are framing, so two bytes are dropped and
		// copying starts at index 1.
		int realLen = packetLen - 2;
		String data = "";
		// Any failure ends with the empty string being returned. Examples are packetLen below 2,
		// or an oversized body whose -1 from unescapeBytes makes the String constructor throw.
		try {
			byte[] mRealValidBuf = new byte[realLen];
			System.arraycopy(tmpBuf, 1, mRealValidBuf, 0, realLen);

			// mNewLen is the real data length after decoding,
			//the tail end 0x7E also dismissed.
			int mNewLen = JsonPackageSender.unescapeBytes(mRealValidBuf);
			data = new String(mRealValidBuf, 0, mNewLen, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns the cached chunk whose ServiceType, MessageID and offset match; MessageType is not
	 * compared. The key is hex ServiceType, '-', hex MessageID, '-', hex TotalLen, so 1, 1 and 255
	 * give "1-1-ff".
	 */
	private synchronized JSONObject getSendingData(int ServiceType, int MessageID, int MessageType, int TotalLen, int CurrentPktStart) {
		JSONObject jsonObj = new JSONObject();
		String strMapKey = Integer.toHexString(ServiceType) + "-" + Integer.toHexString(MessageID) + "-" + Integer.toHexString(TotalLen);

		// Keys starting with "1-1-", those for ServiceType 1 with MessageID 1, are not
		// logged.
		if (!strMapKey.startsWith("1-1-")) {
			AppLog.info("TCP", "[Getting]strMapKey-->" + strMapKey);
		}

		ArrayList<JSONObject> arrayDataCache = packetCache.get(strMapKey);
		if (null != arrayDataCache) {
			int tmpPacketNum = arrayDataCache.size();

			if (tmpPacketNum == 0) {
				packetCache.remove(strMapKey);
			}
			int i = 0;
			// Takes the first chunk whose offset matches. When none does, jsonObj ends as null,
			// because each non-matching entry is set to null and a null entry is already null.
			for (i = 0; i < tmpPacketNum; i++) {
				jsonObj = arrayDataCache.get(i);
				if (null != jsonObj) {
					if (this.checkSendingData(ServiceType, MessageID, MessageType, TotalLen, CurrentPktStart, jsonObj)) {
						break;
					} else {
						jsonObj = null;
					}
				}
			}
			if (jsonObj != null) {
				// The entry is removed only when the matched chunk is the list's last, so a peer
				// can ask for earlier offsets again until the final one is served.
				if (i + 1 == tmpPacketNum) {
					packetCache.remove(strMapKey);
				}
			} else {
				AppLog.error("TCP", "There is nothing for the request, remove the specified strMapKey");
				// A miss discards the whole message, so later requests for any of its offsets also
				// get nothing.
				packetCache.remove(strMapKey);
			}
		} else {
			AppLog.info("TCP", "[Getting null]strMapKey-->" + strMapKey);
			packetCache.remove(strMapKey);
			return null;
		}
		return jsonObj;
	}

	/**
	 * Returns null when ServiceType, MessageID or MessageType is -1. ResultCode is added only for
	 * MessageType 2, so indications (type 3) carry none.
	 */
	private JSONObject constructJsonObject(int ServiceType, int MessageID, int MessageType, int ResultCode, int TotalLen, int CurrentPktStart,
			String Data) {
		JSONObject jsonObj = new JSONObject();
		if (Data == null)
			Data = "";
		if ((-1 == ServiceType) || (-1 == MessageID) || (-1 == MessageType)) {
			AppLog.error("TCP", "ConstructJsonObject para error....");
			jsonObj = null;
			return jsonObj;
		}
		try {
			jsonObj.put("ServiceType", ServiceType);
			jsonObj.put("MessageID", MessageID);
			jsonObj.put("MessageType", MessageType);
			if (2 == MessageType) {
				jsonObj.put("ResultCode", ResultCode);
			}
			jsonObj.put("TotalLen", TotalLen);
			jsonObj.put("OffsetLen", CurrentPktStart);
			jsonObj.put("Data", Data);
		} catch (JSONException e) {
			AppLog.error("TCP", "[ConstructJsonObject]e--->" + e.toString());
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * Synchronized, so frames written through this sender do not interleave. strOut must be an
	 * OutputStream or null: the cast is outside any try, and null skips the write. A failed write
	 * closes the stream and is only logged.
	 */
	private synchronized void sendJson(Object strOut, JSONObject jsonSend) {
		// Uses the platform default charset, the same one saveAndConstructSendingData uses to
		// measure TotalLen and offsets.
		int itemp = jsonSend.toString().getBytes().length;

		byte[] tmpBytes = jsonSend.toString().getBytes();
		// Twice the length, because escaping at most doubles it, which happens when every byte is
		// a marker.
		byte[] sendByte = new byte[itemp * 2];
		try {
			System.arraycopy(tmpBytes, 0, sendByte, 0, itemp);
		} catch (Exception e) {
			AppLog.error("TCP", "Exception 1--->" + e.toString());
			return;
		}
		int EncodedLen = escapeSpecialChar(sendByte, itemp);

		if (EncodedLen == -1) {
			AppLog.error("TCP", "Exception 2--> encodedLen == -1");
		} else {
			byte[] sendBytes = new byte[EncodedLen + 2];
			sendBytes[0] = 'K';
			sendBytes[(EncodedLen + 2) - 1] = '~';
			try {
				System.arraycopy(sendByte, 0, sendBytes, 1, EncodedLen);
			} catch (Exception e) {
				AppLog.error("TCP", "Exception 3--->" + e.toString());
			}
			if (sendBytes != null && sendBytes.length != 0) {
				if (null != (OutputStream) strOut) {
					try {
						((OutputStream) strOut).write(sendBytes);
						((OutputStream) strOut).flush();
					} catch (Exception e) {
						try {
							((OutputStream) strOut).close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						AppLog.error("TCP", "Send  write error");
						e.printStackTrace();
					}
				}
			} else {
				AppLog.error("TCP", "The sending data is null");
			}
		}
	}

	/**
	 * An object lacking any of the three keys makes getInt throw, and that counts as no match.
	 */
	private boolean checkSendingData(int ServiceType, int MessageID, int MessageType, int TotalLen, int CurrentPktStart, JSONObject jsonObj) {
		try {
			int packet_ServiceType = jsonObj.getInt("ServiceType");
			int packet_MessageID = jsonObj.getInt("MessageID");
			int packet_OffsetLen = jsonObj.getInt("OffsetLen");

			if ((packet_ServiceType == ServiceType) && (packet_MessageID == MessageID) && (packet_OffsetLen == CurrentPktStart)) {
				return true;
			}
		} catch (Exception e) {
			AppLog.error("TCP", "checkSendingData exception-->" + e.toString());
		}
		return false;
	}

	/**
	 * Splits strData into chunks of at most 300000 bytes (whole characters, no surrogate pair cut),
	 * each tagged with its byte offset within TotalLen. A 650000-character ASCII string gives
	 * offsets 0, 300000 and 600000. If the key already exists, the cached chunks are kept
	 * unchanged. Always returns true.
	 */
	private synchronized boolean saveAndConstructSendingData(int ServiceType, int MessageID, int MessageType, int ResultCode, String strData) {
		// TotalLen counts bytes, not chars. With UTF-8, ten 3-byte chars give TotalLen 30 and the
		// key suffix "1e".
		int TotalLen = strData.getBytes().length;
		int CurrentPktStart = 0;
		int CurrentPktLen = 0;
		String strMapKey = Integer.toHexString(ServiceType) + "-" + Integer.toHexString(MessageID) + "-" + Integer.toHexString(TotalLen);
		String strSendData = "";
		if (!strMapKey.startsWith("1-1-")) {
			AppLog.info("TCP", "[Saving]strMapKey-->" + strMapKey);
		}
		if (packetCache.containsKey(strMapKey)) {
			AppLog.info("TCP", "[Saving]the strMapKey(" + strMapKey + ") exist");
		} else // packetCache not exist the key
		{
			JSONObject jsonObj = new JSONObject();

			ArrayList<JSONObject> arrayDataCache = new ArrayList<JSONObject>();
			int dataLen = 0;

			try {
				dataLen = strData.length();

			} catch (Exception e) {
				strData = "";
				AppLog.error("TCP", "[SaveAndConstructSendingData]new String error");
			}

			// The frame limit (500000 escaped bytes) counts bytes, so chunks are cut at 300000
			// bytes, not characters, while more than that remains.
			int dataStart = 0;
			int iPacketIndex = 0;
			// Runs while more than 300000 bytes remain after the chunks cut so far. The rest, at
			// most 300000 bytes, becomes the final chunk below.
			for (iPacketIndex = 0; TotalLen - (CurrentPktStart + CurrentPktLen) > 300000; iPacketIndex++) {
				// A char takes at most 3 bytes, so dropping a third of the excess bytes in chars
				// never drops more chars than needed.
				int dataEnd = Math.min(dataStart + 300000, dataLen);
				int excess;
				// For 300000 chars of 2 bytes each, excess starts at 300000. The loop drops 100000
				// chars, then 33334, then ever smaller steps, ending at 150000 chars, which is
				// exactly 300000 bytes.
				while ((excess = strData.substring(dataStart, dataEnd).getBytes().length - 300000) > 0)
					dataEnd -= (excess + 2) / 3;
				if (Character.isHighSurrogate(strData.charAt(dataEnd - 1)))
					dataEnd--;
				strSendData = strData.substring(dataStart, dataEnd);
				dataStart = dataEnd;
				// Offsets are the sum of the byte lengths of earlier chunks, so this must run
				// before CurrentPktLen takes the new chunk's length.
				CurrentPktStart += CurrentPktLen;
				CurrentPktLen = strSendData.getBytes().length;
				jsonObj = constructJsonObject(ServiceType, MessageID, MessageType, ResultCode, TotalLen, CurrentPktStart, strSendData);
				if (null != jsonObj) {
					arrayDataCache.add(iPacketIndex, jsonObj);
				}
			}
			// The remainder is added even when it is empty, so an empty payload still yields one
			// chunk at offset 0 with empty Data.
			strSendData = strData.substring(dataStart, dataLen);
			CurrentPktStart += CurrentPktLen;
			CurrentPktLen = strSendData.getBytes().length;
			jsonObj = constructJsonObject(ServiceType, MessageID, MessageType, ResultCode, TotalLen, CurrentPktStart, strSendData);
			if (CurrentPktStart + CurrentPktLen == TotalLen) {
				if (!strMapKey.startsWith("1-1-"))
					AppLog.info("TCP", "[Saved]strMapKey == " + strMapKey);
			}
			if (null != jsonObj) {
				arrayDataCache.add(iPacketIndex, jsonObj);
			}

			packetCache.put(strMapKey, arrayDataCache);
		}
		return true;
	}

	@Override
	public int CheckAndSendRemainData(Object strOut, int ServiceType, int MessageID, int MessageType, int TotalLen, int CurrentPktStart) {
		int status = 0;

		AppLog.info("TCP", "Enter CheckAndSendRemainData");
		// MessageType 2 is passed but not compared, so the remaining chunks of an indication are
		// served here too.
		JSONObject jsonObj = getSendingData(ServiceType, MessageID, 2, TotalLen, CurrentPktStart);
		if (jsonObj == null)
		{
			// no cached packet matches the requested offset
			AppLog.debug("TCP", "GetSendingData null, then send a error response");
			status = 0;
			AppLog.info("TCP", "SendRemainData--> " + "ServiceType:" + ServiceType + "" + "MessageID:" + MessageID + "" + "MessageType:2"
					+ "TotalLen:" + TotalLen + "" + "Offset" + CurrentPktStart);
			// Sends the ordinal of ZAIP_RESULT_CODE_OFFSET_ERR, which is 1, with empty Data.
			ErrorPkgProcess(strOut, ServiceType, MessageID, 2, ResultCode.ZAIP_RESULT_CODE_OFFSET_ERR.ordinal(), TotalLen,
					CurrentPktStart);
		} else {
			AppLog.info("TCP", "SendRemainData--> " + "ServiceType:" + ServiceType + "" + "MessageID:" + MessageID + "" + "MessageType:2"
					+ "TotalLen:" + TotalLen + "" + "Offset" + CurrentPktStart);
			sendJson(strOut, jsonObj);
			// Returns the number of fields in the sent chunk, not its byte count: 7 for a response
			// chunk, which carries ResultCode, and 6 for an indication chunk.
			status = jsonObj.length();
		}

		return status;
	}

	@Override
	public int ErrorPkgProcess(Object strOut, int ServiceType, int MessageID, int MessageType, int ResultCode, int TotalLen, int CurrentPktStart) {
		int status = 0;
		AppLog.info("TCP", "Enter ErrorPkgProcess");
		// Returns -1 only when constructJsonObject rejects a -1 field. Otherwise it sends and
		// returns 0, whatever the write's outcome.
		JSONObject jsonObj = constructJsonObject(ServiceType, MessageID, MessageType, ResultCode, TotalLen, CurrentPktStart, null);
		if (jsonObj != null) {
			sendJson(strOut, jsonObj);
			status = 0;
		} else {
			status = -1;
		}

		return status;
	}

	@Override
	public int sendAck(Object strOut, int ServiceType, int MessageID, int MessageType, int TotalLen, int CurrentPktStart, boolean bIsPush) {
		// Built directly, so acks never carry ResultCode, skip the -1 checks and bypass the cache.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ServiceType", ServiceType);
			jsonObj.put("MessageID", MessageID);
			jsonObj.put("MessageType", MessageType);
			jsonObj.put("TotalLen", TotalLen);
			jsonObj.put("OffsetLen", CurrentPktStart);
			jsonObj.put("Data", "");
			if ((ServiceType != 1) || (MessageID != 1))
				AppLog.debug("TCP", "[sendAck]-->" + jsonObj.toString());
			sendJson(strOut, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int sendIndication(Object strOut, int ServiceType, int MessageID, int ResultCode, String Data) {
		int status = 0;

		// Measured the same way as in saveAndConstructSendingData, so this lookup builds the key
		// that was just saved.
		int TotalLen = Data.getBytes().length;
		int CurrentPktStart = 0;
		if (!saveAndConstructSendingData(ServiceType, MessageID, 3, ResultCode, Data)) {
			AppLog.info("TCP", "SaveAndConstructSendingData error");
		}

		// Only the chunk at offset 0 goes out now. If the payload fits in one chunk, this lookup
		// also removes the entry; otherwise the rest waits for CheckAndSendRemainData.
		JSONObject jsonObj = getSendingData(ServiceType, MessageID, 3, TotalLen, CurrentPktStart);
		if (jsonObj == null)
		{
			status = 0;
			AppLog.debug("TCP", "GetSendingData null, sendIndication nothing");
		} else {
			AppLog.info("TCP", "SendIndication--> " + "ServiceType:" + ServiceType + "" + "MessageID:" + MessageID + "" + "MessageType:3"
					+ "TotalLen:" + TotalLen);
			sendJson(strOut, jsonObj);
		}

		return status;
	}

	@Override
	public int sendRespone(Object strOut, int ServiceType, int MessageID, int Status, String Data) {
		int status = 0;
		AppLog.debug("TCP", "Status************" + Status);
		int TotalLen = Data.getBytes().length;
		int CurrentPktStart = 0;
		// Status becomes each chunk's ResultCode, since MessageType 2 includes it.
		if (!saveAndConstructSendingData(ServiceType, MessageID, 2, Status, Data)) {
			AppLog.info("TCP", "SaveAndConstructSendingData error");
		}

		JSONObject jsonObj = getSendingData(ServiceType, MessageID, 2, TotalLen, CurrentPktStart);
		if (jsonObj == null)
		{
			AppLog.debug("TCP", "GetSendingData null, then send a error response");
			ErrorPkgProcess(strOut, ServiceType, MessageID, 2, ResultCode.ZAIP_RESULT_CODE_OFFSET_ERR.ordinal(), TotalLen,
					CurrentPktStart);

		} else {
			if ((ServiceType != 1) || (MessageID != 1))
				AppLog.info("TCP", "SendRespone--> " + "ServiceType:" + ServiceType + "" + "MessageID:" + MessageID + "" + "MessageType:2" + "Status"
						+ Status + "" + "TotalLen:" + TotalLen);
			sendJson(strOut, jsonObj);
		}

		return status;
	}
}
