/*
 * Plain holder for one SMS, with its row fields, body, addresses or recipients, and SIM details.
 * The three-argument constructor is for messages being composed: it fills recipients and leaves
 * addresses null. The nine-argument constructor is for stored messages: it fills addresses and
 * leaves recipients null. setSimSlot, getSimSlot and convertSimSlot convert between one-based slot
 * numbers and the zero-based sub ID kept in subId.
 */
package com.galrevan.common.sms;

import java.util.List;

public class SmsMessage2 {
	public String location = "0";

	/**
	 * -1 only until a constructor runs with values; the three-argument constructor sets it to 0.
	 */
	private int id = -1;
	private int threadId = -1;
	private List<String> addresses = null;
	private long date = 0;
	private int protocol = 0;
	private int read = 0;
	private int type = 0;
	private String body = "";
	private long serviceDate = 0;
	/**
	 * Zero-based slot index: 0 for slot 1, 1 for slot 2, and negative for none, as setSimSlot and
	 * getSimSlot use it.
	 */
	private int subId = 0;
	private int msgType = 0;
	private int simInfo = -1;
	private String simName = "";

	/**
	 * Lists the same fields, in the same order, as the first eight parameters of the nine-argument
	 * constructor.
	 */
	protected static final String[] PROJECTION = { "_id", "thread_id", "address",
			"date", "protocol", "read", "type", "body" };

	public SmsMessage2() {

	}

	public SmsMessage2(List<String> recipientsParam, int protocolParam,
			String bodyParam) {
		// A null body is stored as an empty string, so neither constructor leaves body null.
		String actualBody = (bodyParam == null) ? "" : bodyParam;
		this.id = 0;
		this.threadId = 0;
		this.addresses = null;
		this.date = 0;
		this.protocol = protocolParam;
		this.read = 0;
		this.type = 0;
		this.body = actualBody;
		this.serviceDate = 0;
		this.recipients = recipientsParam;
	}

	public SmsMessage2(int idParam, int threadParam, List<String> addressParam,
			long dateParam, int protocolParam, int readParam, int typeParam,
			String bodyParam, long service_date) {
		String actualBody = (bodyParam == null) ? "" : bodyParam;
		this.id = idParam;
		this.threadId = threadParam;
		this.addresses = addressParam;
		this.date = dateParam;
		this.protocol = protocolParam;
		this.read = readParam;
		this.type = typeParam;
		this.body = actualBody;
		this.serviceDate = service_date;
		this.recipients = null;
	}

	public int getId() {
		return id;
	}

    public void setSimSlot(int simSlot) {
        // Maps a one-based slot to a sub ID: 2 gives 1, any other positive value gives 0, and zero
        // or a negative value is kept. Example: slot 1 gives 0, slot 3 gives 0, and -1 stays -1.
        if (simSlot > 0)  {
            this.subId = (simSlot == 2) ? 1 : 0;
        } else {
            this.subId = simSlot;
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

	public int getThreadId() {
		return threadId;
	}

	public List<String> getAddresses() {
		return addresses;
	}
	
	public void setSimName(String simName) {
		this.simName = (simName == null) ? "" : simName;
	}
	
	public void setSubId(int simSlot) {
		this.subId = simSlot;
	}
	
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	public long getDate() {
		return date;
	}

	public long getServiceDate() {
		return serviceDate;
	}
	
	public void setSimInfo(int simInfo) {
		this.simInfo = simInfo;
	}
	
	public int getProtocol() {
		return protocol;
	}

	public int getRead() {
		return read;
	}

	public int getType() {
		return type;
	}

	public String getBody() {
		return body;
	}
	
	/**
	 * Target numbers for an outgoing message. It is package-visible, unlike the other data fields.
	 */
	List<String> recipients = null;
	
	/**
	 * Requires recipients to be set, and the nine-argument constructor leaves it null.
	 */
	public boolean removeRecipient(String recipient) {
		return recipients.remove(recipient);
	}
	
	public List<String> getRecipients() {
		return recipients;
	}

	public void clearRecipients() {
		recipients.clear();
	}
	
	public int getSimSlot() {
        // Reverses setSimSlot: sub ID 1 gives slot 2, any other non-negative value gives slot 1,
        // and a negative value gives -1. Example: sub ID 3 reads back as slot 1.
        return subId < 0 ? -1 : (subId == 1 ? 2 : 1);
	}
	public int getSimInfo() {
		return simInfo;
	}
	
	public String getSimName() {
		return this.simName;
	}
	
	public int getSubId() {
		return subId;
	}
	
	public int getMsgType() {
		return this.msgType;
	}

    /**
     * Same mapping as setSimSlot, without touching any object: 2 gives 1, 1 gives 0, and -1 stays
     * -1.
     */
    public static int convertSimSlot(int simSlot) {
        return simSlot > 0 ? (simSlot == 2 ? 1 : 0) : simSlot;
    }
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id: ");
		builder.append(id);

		builder.append("\nthread_id: ");
		builder.append(threadId);

		builder.append("\naddress: ");
		builder.append(addresses);

		builder.append("\ndate: ");
		builder.append(date);
		
		builder.append("\nservice_date: ");
		builder.append(serviceDate);

		builder.append("\nprotocol: ");
		builder.append(protocol);

		builder.append("\nread: ");
		builder.append(read);

		builder.append("\ntype: ");
		builder.append(type);

		builder.append("\nbody: ");
		builder.append(body);

		builder.append("\nlocation: ");
		builder.append(location);

		builder.append("\nsub_id: ");
		builder.append(subId);
		
		builder.append("\nmsg_type: ");
		builder.append(msgType);
		
		builder.append("\nsim_info: ");
		builder.append(simInfo);
		
		builder.append("\nsim_name: ");
		builder.append(simName);

		return builder.toString();
	}
}
