package sc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Base for one named RMS record store. Each method opens the store and closes it in finally.
 */
public class Storage {
	protected String _name; 

	public Storage(String n){
		_name = n; 
	}
	
	/**
	 * The store is created if absent. With AUTHMODE_PRIVATE the flag concerns only write
	 * access by other suites. Returns null if opening fails.
	 */
	protected RecordStore openStore(boolean writable){
		RecordStore rs = null; 
		try{
			rs = RecordStore.openRecordStore(_name, true,RecordStore.AUTHMODE_PRIVATE,writable);
		}
		catch(RecordStoreException rex){
			rex.printStackTrace();
		}
		return rs;
	}

	protected void deleteAllRecords(){
		RecordStore rs = openStore(true);
		if(null != rs){
			try{
				RecordEnumeration re = rs.enumerateRecords(null,null,true);
				while(re.hasNextElement()){
					int id = re.nextRecordId();
					rs.deleteRecord(id); 
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				try{
					rs.closeRecordStore();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}			
		}
	}
	
	/**
	 * Failures are swallowed. The null return makes ba.length throw in store, which is caught
	 * there, so nothing is added.
	 */
	protected byte[] createRecord(Serializable data){
		try{
			ByteArrayOutputStream os = data.serialize();
			byte[] ba = os.toByteArray();
			os.close();
			return ba;
		}
		catch(Exception ex){
		}
		return null; 
	}

	/**
	 * The file layout is the header int, then each record as its length followed by its bytes,
	 * with no terminator. An existing file is replaced, and a failure partway leaves a partial
	 * file; the file is closed either way.
	 */
	public void saveToFile(String path){
		RecordStore rs = openStore(true);
		if(null != rs){
			FileConnection fc = null;
			DataOutputStream os = null;
			try{
				fc = (FileConnection) Connector.open(path); 
				if(fc.exists()){
					fc.delete();
				}
				fc.create();
				os = fc.openDataOutputStream();
				// header marking a file of raw records
				os.writeInt(-1431655766);
				RecordEnumeration re = rs.enumerateRecords(null, null, true);
				while(re.hasNextElement()){
					int id = re.nextRecordId();
					byte[] rec = rs.getRecord(id);
					os.writeInt(rec.length);
					os.write(rec);
				}
				os.flush();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				try{
					if(null != os) os.close();
					if(null != fc) fc.close();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				try{
					rs.closeRecordStore();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}			
		}
	}	

	/**
	 * Adds records to the existing ones and does not clear them first. Reading the next length at
	 * end of file throws, which is caught below and ends the read after the records already added;
	 * the file is closed in finally. A length of zero or less also stops it.
	 */
	public void readFromFile(String path){
		RecordStore rs = openStore(true);
		if(null != rs){
			FileConnection fc = null;
			DataInputStream in = null;
			try{
				fc = (FileConnection) Connector.open(path); 
				if(fc.exists()){
					in = fc.openDataInputStream();
					// The first int is either the header or, in a file without a header, the
					// length of the first record.
					int len = in.readInt();
					if(len == -1431655766){
						len = in.readInt();
						while(len>0){
							byte[] ba = new byte[len];
							in.readFully(ba);
							rs.addRecord(ba, 0, ba.length);
							len = in.readInt();
						}
					}
					else{
						// file without header: records in the shift layout, converted to shift definitions
						try{
							// Only the time of day and the fields in the shift layout survive.
							// Days is recomputed, and both interval fields stay 0.
							while(len>0){
								ShiftDef sh = new ShiftDef();
								byte[] ba = new byte[len];
								in.readFully(ba);
								ByteArrayInputStream bais = new ByteArrayInputStream(ba);
								DataInputStream din = new DataInputStream(bais);
								String name="";
								Date start=new Date(),end=new Date();
								int alarm=0,cl=0;
								String note="",loc = "";
								
								try{
									name = din.readUTF();
									start.setTime(din.readLong());
									end.setTime(din.readLong());
									alarm = din.readInt();
									cl = din.readInt();
									note = din.readUTF();
									loc = din.readUTF();
								}
								catch(Exception ex){
									ex.printStackTrace();
								}
								sh.init(start, end, alarm, cl, name, note, loc);
								byte[] br = createRecord(sh);
								rs.addRecord(br, 0, br.length);
								len = in.readInt();
							}
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				try{
					if(null != in) in.close();
					if(null != fc) fc.close();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				try{
					rs.closeRecordStore();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}			
		}
	}	
	
	/**
	 * If createRecord returns null, the exception is caught and nothing is added.
	 */
	public void store(Serializable data){
		RecordStore rs = openStore(true);
		if(null != rs){
			try{
				byte[] ba = createRecord(data);
				rs.addRecord(ba, 0, ba.length);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				try{
					rs.closeRecordStore();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
}
