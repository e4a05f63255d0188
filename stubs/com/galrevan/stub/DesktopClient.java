package com.galrevan.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the desktop PC suite (the client of the phone's TCP 65500 service): not that
 * program, a small command-line client of the same wire protocol. Frames are 'K' + escaped JSON +
 * '~' (0x4B, 0x7D, 0x7E are sent as 0x7D, byte^0x20). It sends one request (ServiceType,
 * MessageID, Data), takes the ACK, reads the answer and pulls the rest of a long answer with ACKs
 * at the offset reached; indications that arrive meanwhile are kept.
 *
 * Usage: DesktopClient [--host H] [--port P] [--from A] [--discover] [--wait SECONDS] SERVICE MESSAGE [DATA]
 * --discover first sends the UDP probe "GalreVan Broadcast" to H:65502 and prints the reply.
 */
public class DesktopClient implements Closeable {

	public static final int PORT = 65500;
	public static final int UDP_PORT = 65502;

	private final Socket socket;
	private final InputStream in;
	private final OutputStream out;
	/** Indications (MessageType 3) received so far. */
	public final List<JSONObject> indications = new ArrayList<JSONObject>();

	public DesktopClient(String host, int port) throws IOException {
		this(host, port, null);
	}

	/** from: the local address to connect from (e.g. 127.0.0.2, which the phone takes for Wi-Fi). */
	public DesktopClient(String host, int port, String from) throws IOException {
		socket = new Socket();
		if (from != null) socket.bind(new InetSocketAddress(from, 0));
		socket.connect(new InetSocketAddress(host, port), 5000);
		socket.setSoTimeout(15000);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	/** Sends the discovery probe and returns the phone's reply (name, IMEI, pairing code). */
	public static JSONObject discover(String host, int timeoutMs) throws IOException, JSONException {
		DatagramSocket udp = new DatagramSocket();
		try {
			udp.setSoTimeout(timeoutMs);
			byte[] probe = "GalreVan Broadcast".getBytes("UTF-8");
			udp.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(host), UDP_PORT));
			byte[] buf = new byte[1024];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			udp.receive(reply);
			return new JSONObject(new String(buf, 0, reply.getLength(), "UTF-8"));
		} finally {
			udp.close();
		}
	}

	/** Writes one package. */
	public void send(int service, int message, int type, int totalLen, int offsetLen, String data) throws IOException, JSONException {
		JSONObject jo = new JSONObject();
		jo.put("ServiceType", service);
		jo.put("MessageID", message);
		jo.put("MessageType", type);
		jo.put("TotalLen", totalLen);
		jo.put("OffsetLen", offsetLen);
		jo.put("Data", data);
		byte[] raw = jo.toString().getBytes("UTF-8");
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write('K');
		for (byte b : raw) {
			if (b == 0x4B || b == 0x7D || b == 0x7E) {
				frame.write(0x7D);
				frame.write(b ^ 0x20);
			} else {
				frame.write(b);
			}
		}
		frame.write('~');
		out.write(frame.toByteArray());
		out.flush();
	}

	/** Sends a request in one package. */
	public void sendRequest(int service, int message, String data) throws IOException, JSONException {
		send(service, message, 1, data.getBytes("UTF-8").length, 0, data);
	}

	/** Reads the next package. */
	public JSONObject read() throws IOException, JSONException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		int b = in.read();
		if (b == -1) throw new IOException("connection closed");
		boolean escape = false;
		while ((b = in.read()) != '~') {
			if (b == -1) throw new IOException("connection closed inside a package");
			if (escape) {
				raw.write(b ^ 0x20);
				escape = false;
			} else if (b == 0x7D) {
				escape = true;
			} else {
				raw.write(b);
			}
		}
		return new JSONObject(new String(raw.toByteArray(), "UTF-8"));
	}

	/** Reads packages until one of the MessageType given (for that service) comes; keeps indications. */
	public JSONObject readType(int service, int type) throws IOException, JSONException {
		while (true) {
			JSONObject jo = read();
			if (jo.getInt("MessageType") == type && (service == 0 || jo.getInt("ServiceType") == service)) return jo;
			if (jo.getInt("MessageType") == 3) indications.add(jo);
			else if (jo.getInt("MessageType") == 4) return jo;
		}
	}

	/**
	 * Reads an answer or an indication whose first package is given and pulls its remaining
	 * packages with ACKs; returns it with the whole Data.
	 */
	public JSONObject complete(JSONObject first) throws IOException, JSONException {
		int total = first.getInt("TotalLen");
		StringBuilder data = new StringBuilder(first.getString("Data"));
		int got = first.getInt("OffsetLen") + first.getString("Data").getBytes("UTF-8").length;
		while (got < total) {
			send(first.getInt("ServiceType"), first.getInt("MessageID"), 0, total, got, "");
			JSONObject next = readType(first.getInt("ServiceType"), first.getInt("MessageType"));
			if (next.getInt("OffsetLen") != got) break;
			data.append(next.getString("Data"));
			got += next.getString("Data").getBytes("UTF-8").length;
		}
		if (total > 0) send(first.getInt("ServiceType"), first.getInt("MessageID"), 0, total, got, "");
		JSONObject whole = new JSONObject(first.toString());
		whole.put("OffsetLen", 0);
		whole.put("Data", data.toString());
		return whole;
	}

	/** One request: the ACK (or an error package), then the whole answer. */
	public JSONObject request(int service, int message, String data) throws IOException, JSONException {
		sendRequest(service, message, data);
		JSONObject ack = readType(service, 0);
		if (ack.getInt("MessageType") != 0) return ack;
		return complete(readType(service, 2));
	}

	/** The next indication of the service given, whole; waits for it. */
	public JSONObject indication(int service) throws IOException, JSONException {
		for (int i = 0; i < indications.size(); i++) {
			if (indications.get(i).getInt("ServiceType") == service) return complete(indications.remove(i));
		}
		return complete(readType(service, 3));
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		String host = "127.0.0.1";
		String from = null;
		int port = PORT;
		boolean discover = false;
		long wait = 0;
		List<String> rest = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if ("--host".equals(args[i])) host = args[++i];
			else if ("--port".equals(args[i])) port = Integer.parseInt(args[++i]);
			else if ("--from".equals(args[i])) from = args[++i];
			else if ("--discover".equals(args[i])) discover = true;
			else if ("--wait".equals(args[i])) wait = Long.parseLong(args[++i]);
			else rest.add(args[i]);
		}
		if (discover) {
			System.out.println("discovery: " + discover(host, 5000));
			Thread.sleep(2000); // the phone starts its TCP service once it has answered
		}
		if (rest.size() < 2) {
			System.out.println("usage: DesktopClient [--host H] [--port P] [--from A] [--discover] [--wait S] SERVICE MESSAGE [DATA]");
			return;
		}
		DesktopClient client = new DesktopClient(host, port, from);
		try {
			client.sendRequest(1, 1, "PC");
			client.readType(1, 0);
			JSONObject answer = client.request(Integer.parseInt(rest.get(0)), Integer.parseInt(rest.get(1)), rest.size() > 2 ? rest.get(2) : "{}");
			System.out.println(answer.toString(2));
			long end = System.currentTimeMillis() + wait * 1000;
			while (System.currentTimeMillis() < end) {
				try {
					client.socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
					JSONObject jo = client.read();
					System.out.println((jo.getInt("MessageType") == 3 ? client.complete(jo) : jo).toString(2));
				} catch (java.net.SocketTimeoutException e) {
					break;
				}
			}
			for (JSONObject ind : client.indications) System.out.println(client.complete(ind).toString(2));
		} finally {
			client.close();
		}
	}
}
