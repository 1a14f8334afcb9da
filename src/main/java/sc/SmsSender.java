package sc;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text as an SMS to the author.
 */
public class SmsSender implements Runnable
{
	/**
	 * The author's number is not part of this code: a placeholder.
	 */
	public static final String NUMBER = "+490000000000";
	private String _port;
	private String _text;

	public SmsSender(String port, String text)
	{
		_port = port;
		_text = text;
	}

	public void run()
	{
		MessageConnection mc = null;
		try
		{
			mc = (MessageConnection) Connector.open("sms://" + NUMBER + ":" + _port);
			TextMessage tm = (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);
			tm.setPayloadText(_text);
			mc.send(tm);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(null != mc) mc.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
