/*
 * Lets the user walk the device file systems through the JSR-75 FileConnection API, one list level
 * at a time. Open sets the title and mode, then shows the roots. Each Browse call reads the
 * selected row and pushes or pops a stack of path segments. It then lists the directory that the
 * stack spells out, or, for a file, leaves the full URL in currentSelection. Callers then read
 * IsFileSelected and GetSelection.
 */
package sc;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.List;

public class FileBrowser extends List
{
	private String sep = ""; 
	private boolean fileAccess = false;
	FileConnection FC = null; 
	Stack currPath = new Stack(); 
	String currDir = ""; 
	boolean selectingFile = false;
	boolean currSelIsFile = false; 
	String currentSelection = "";
	
	public FileBrowser() 
	{
		super("", List.IMPLICIT); 
	}
	
	public boolean IsSelectingFile() { return selectingFile; } 
	public boolean IsFileSelected() { return currSelIsFile; }
	public String GetSelection() { return currentSelection; }
	
	private boolean checkFileAccess()
	{
		// Only a positive result is cached; while access is missing, the property is read again on
		// each call.
		if(!fileAccess)
		{
			fileAccess = null != System.getProperty("microedition.io.file.FileConnection.version");
			sep = System.getProperty("file.separator");
		}
		return fileAccess;
	}	
	
	public void Open(boolean selectFile)
	{
		if(checkFileAccess())
		{
			if(selectFile)
				setTitle(Gs.FbSelfile());
			else
				setTitle(Gs.FbSelDir());
			currDir = "";
			currPath.empty();
			currentSelection = "";
			currSelIsFile = false; 
			selectingFile = selectFile;
			GetRoots();
		}
	}
	
	/**
	 * Clears both the list and the path stack before refilling, so the visible rows are exactly
	 * the roots. Returns null if listing the roots throws before the array is made.
	 */
	public String[] GetRoots()
	{
		String[] rs = null;
		try {						
			Enumeration roots = FileSystemRegistry.listRoots();
			deleteAll();
			currPath.removeAllElements();			
			Vector v = new Vector();
			while(roots.hasMoreElements())
				v.addElement(roots.nextElement());
			rs = new String[v.size()];
			for(int idx = 0; idx < rs.length; idx++)
			{
				rs[idx] = (String)v.elementAt(idx);
				append(rs[idx], null);
			}
		} catch (Exception ex) {			
			ex.printStackTrace();
		}					
		return rs;
	}
	
	public void Browse() {		
		try {		
			int selected = getSelectedIndex();
			String path = ""; 			
			// Inside a directory, row 0 is the '..' entry, so it pops one level. At the roots the
			// stack is empty, so row 0 is a root and gets pushed instead.
			if(selected <= 0 && currPath.size() != 0)
				currDir = (String)currPath.pop();
			else
			{
				String next = getString(selected); 
				currPath.push(next);
				currDir = next; 
			}
			for(int idx = 0; idx < currPath.size(); idx++)
				path += currPath.elementAt(idx); 			
			// When '..' pops the last segment, the stack is empty and the roots are listed again.
			if(currPath.size() > 0)
			{
				currentSelection = "file:///"+path; 
				FC = (FileConnection)Connector.open(currentSelection, Connector.READ);	
				if(FC.isDirectory())
				{
					currSelIsFile = false;
					deleteAll();
					Enumeration en = FC.list();
					append("..", null);			
			        while(en.hasMoreElements())
			        {
			            String file = (String)en.nextElement();
			            append(file, null);
			        }                            
				}
				else
				{
					// The chosen file is popped again, so the stack still names its directory and
					// the shown list stays unchanged.
					if(selectingFile)
					{
						currSelIsFile = true; 
						currPath.pop();
					}
					else
						currDir = (String)currPath.pop();
				}
			}
			else
				GetRoots();	
		} catch(IOException ioe) {
			ioe.printStackTrace(); 
			// The step failed, so the roots are listed again and the path starts over with them.
			GetRoots();
		} finally {
	    	try {
	    		if(null != FC)
	    			FC.close();
	    	} catch(IOException ioe) {
	    		ioe.printStackTrace();
	    	}
		}
	}
}
