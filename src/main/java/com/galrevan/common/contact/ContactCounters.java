/*
 * Holds eleven int counters for one contact operation as a mutable bean, with a getter and setter
 * for every field except flags. reset returns most of them to their starting values so one
 * instance can be reused.
 */
package com.galrevan.common.contact;

public class ContactCounters
{
	/**
	 * Sets lastIndex to -1 and the other counters to 0. position is not touched here, so it keeps
	 * whatever setPosition last stored. flags has no accessor and is changed only by this method.
	 */
	public void reset()
	{
		flags = 0;
		limit = 0;
		count = 0;
		lastIndex = -1;
		maxCount = 0;
		retryCount = 0;
		errorCode = 0;
		status = 0;
		progress = 0;
		timeout = 0;
	}

	private int flags;
	private int position;
	private int limit;
	private int count;
	private int lastIndex;
	private int maxCount;
	private int retryCount;
	private int errorCode;
	private int status;
	private int progress;
	private int timeout;

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public int getCount()
	{
		return count;
	}

	public void setLastIndex(int lastIndex)
	{
		this.lastIndex = lastIndex;
	}

	public int getLastIndex()
	{
		return lastIndex;
	}

	public void setMaxCount(int maxCount)
	{
		this.maxCount = maxCount;
	}

	public int getMaxCount()
	{
		return this.maxCount;
	}

	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public int getRetryCount()
	{
		return this.retryCount;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return this.status;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public int getProgress()
	{
		return this.progress;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public int getTimeout()
	{
		return this.timeout;
	}


}
