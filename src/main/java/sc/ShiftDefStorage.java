package sc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Stores ShiftDef records, and each record begins with the name as written by writeUTF.
 */
public class ShiftDefStorage extends Storage{

	public ShiftDefStorage(String n) {
		super(n);
	}

	/**
	 * Unlike the base, this prints the failure. Either way it returns null.
	 */
	protected byte[] createRecord(Serializable data) {
		try{
			ByteArrayOutputStream os = data.serialize();
			byte[] ba = os.toByteArray();
			os.close();
			return ba;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes every record whose leading name equals name, not just the first. Returns true if any
	 * record was deleted. Only the name is read from each record. The enumeration is not kept
	 * updated, so deleting a record does not move it past the next one.
	 */
	public boolean remove(String name){
		RecordStore rs = openStore(true);
		boolean result = false;
		if(null != rs){
			try{
				RecordEnumeration re = rs.enumerateRecords(null,null,false);
				while(re.hasNextElement()){
					int id = re.nextRecordId();
					byte[] ba = rs.getRecord(id);
					ByteArrayInputStream is = new ByteArrayInputStream(ba);
					DataInputStream in = new DataInputStream(is);
					String rName = in.readUTF();
					if(rName.compareTo(name)==0){
						rs.deleteRecord(id);
						result = true;
					}
					in.close();
					is.close();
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
		return result;		
	}
	
	/**
	 * Keyed by name, so a later record with the same name replaces an earlier one. A failed read
	 * ends the loop and returns what was loaded so far.
	 */
	public Hashtable restore(){
		Hashtable shifts = new Hashtable();
		RecordStore rs = openStore(false);
		if(null != rs){
			try{
				RecordEnumeration re = rs.enumerateRecords(null,null,true);
				while(re.hasNextElement()){
					int id = re.nextRecordId();
					byte[] ba = rs.getRecord(id);
					ByteArrayInputStream is = new ByteArrayInputStream(ba);
					DataInputStream in = new DataInputStream(is);
					ShiftDef s = new ShiftDef();
					s.deserialize(in);
					shifts.put(s.Name, s);
					in.close();
					is.close();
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
		return shifts;
	}
}
