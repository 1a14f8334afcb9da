/*
 * Holds one dated shift: name, start and end, alarm in minutes, note, location, uid and event
 * class. Every constructor passes down the chain to init, which alone sets all fields, filling
 * defaults as it goes: no note becomes "", no uid becomes null, class 0, location "". formatString
 * builds the text shown for a shift, and toString reuses it. serialize and deserialize use one
 * fixed field order (name, start, end, alarm, class, note, location), so the two must change
 * together; the uid is not written, and deserialize resets it to null.
 */
package sc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.pim.Event;

public class Shift {
	private Date _start;
	private Date _end;
	private int _alarm;
	private String _name;
	private String _note;
	private String _location;
	private String _uid;
	private int _class;
	
	/**
	 * Name, start and end stay null here, so getAlarmTime, formatString and serialize need them
	 * set first.
	 */
	public Shift(){
		this(null,null,null,0);
	}		
	
	public Shift(String name,Date start,Date end,int alarm){
		this(name, start, end, alarm, "");
	}

	public Shift(String name,Date start,Date end,int alarm,String note){
		this(name, start, end, alarm, note ,null);
	}

	public Shift(String name,Date start,Date end,int alarm,String note,String uid){
		this(name, start, end, alarm, note,uid, 0, "");
	}
	
	public Shift(String name,Date start,Date end,int alarm,String note,String uid,int cl,String location){
		init(name,start,end,alarm,note,uid, cl, location);
	}
	
	private void init(String name,Date start,Date end,int alarm,String note,String uid,int cl,String location){
		_start = start;
		_end = end;
		_alarm = alarm;
		_name = name;
		_note = note; 
		_location = location;
		_uid = uid;
		_class = cl;		
	}
	
	public void setUid(String uid){
		_uid = uid; 
	}
	
	public String getUid(){
		return _uid;
	}
	
	public Date getStart(){
		return _start;
	}

	public Date getEnd(){
		return _end;
	}
	
	public String getName(){
		return _name;
	}
	
	public int getAlarm(){
		return _alarm;
	}
	
	/**
	 * For a start of 08:00 and an alarm of 15 this gives 07:45.
	 */
	public Date getAlarmTime(){
		// The alarm is in minutes, as for the relative alarm in PimAccess, and the start in
		// milliseconds.
		return new Date(_start.getTime() - _alarm*60000L);
	}

	public String getNote(){
		return _note;
	}
	
	public String getLocation(){
		return _location;
	}
	
	public int getEventClass(){
		return _class;
	}
	
	public String toString(){
		return _name+" "+formatString("time");
	}
	
	/**
	 * The text is the start and end formatted with format, the alarm only when positive, the uid
	 * only in debug mode, then on a new line a class label when the class matches one of the three
	 * PIM constants; any other class value adds nothing.
	 */
	public String formatString(String format){
		String out = G.FormatDateTimeString(_start,format)+"-"+G.FormatDateTimeString(_end,format);
		if(_alarm >0){
			out += " "+Gs.Alert()+":"+String.valueOf(_alarm/60);
		}
		if(Gs.DEBUG){
			if(null!=_uid && _uid.length()>0){
				out += "\n"+_uid;
			}
		}	
		String cl = null;
		// PIM event class values
		switch(_class){
		case Event.CLASS_CONFIDENTIAL:{
			cl = G.EventClassConfidential[G.Lang];
			break;
		}
		case Event.CLASS_PRIVATE:{
			cl = G.EventClassPrivate[G.Lang];
			break;
		}
		case Event.CLASS_PUBLIC:{
			cl = G.EventClassPublic[G.Lang];
			break;
		}
		default:{
			break;
		}
		}
		if(null!=cl){
			out +="\n"+cl;
		}	
		return out;
	}
	
	/**
	 * If a read fails partway, the fields read so far are kept and the rest keep the defaults set
	 * above (null name or dates, zero numbers, empty strings); init still runs, so the object is
	 * always replaced.
	 */
	public void deserialize(DataInputStream in) throws IOException{
		String name=null;
		Date start=null,end=null;
		int alarm=0,cl=0;
		String note="",loc = "";
		
		try{
			name = in.readUTF();
			start = new Date();
			start.setTime(in.readLong());
			end = new Date();
			end.setTime(in.readLong());
			alarm = in.readInt();
			cl = in.readInt();
			note = in.readUTF();
			loc = in.readUTF();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		init(name, start, end, alarm, note, null, cl, loc);		
	}
	
	/**
	 * writeUTF needs name, note and location non-null, and both dates must be set, or the write
	 * throws.
	 */
	public ByteArrayOutputStream serialize() throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		out.writeUTF(_name);
		out.writeLong(_start.getTime());
		out.writeLong(_end.getTime());
		out.writeInt(_alarm);
		out.writeInt(_class);
		out.writeUTF(_note);
		out.writeUTF(_location);
		out.close();
		return os;
	}
}
