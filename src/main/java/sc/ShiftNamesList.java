/*
 * Shows shift names as an implicit selection list. setShifts replaces all entries with the given
 * names in ascending order and tries to reselect the index that was selected before; getName
 * returns the selected name.
 */
package sc;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.List;

public class ShiftNamesList extends List{
	public ShiftNamesList(){
		super(Gs.SelectSh()+":", List.IMPLICIT);
	}
	
	public void setShifts(Enumeration e){
		// Only the index is kept, so after re-sorting it may point at a different name.
		int previousIndex = getSelectedIndex();
		while(0<size()){
			delete(0);
		}
		Vector v = new Vector();
		while(e.hasMoreElements()){
			v.addElement(e.nextElement());
		}
		String sort[] = new String[v.size()];
		// copyInto needs every element to be a String, or it throws.
		v.copyInto(sort);
		boolean sorting = false;
		// A bubble sort repeats passes until a pass makes no swap; compareTo orders by character
		// codes, so uppercase names sort before lowercase ones.
		do{
			sorting = false;
			for(int i=0;i<sort.length-1;i++){
				String curr = sort[i];
				String next = sort[i+1];
				if(curr.compareTo(next) > 0){
					sort[i] = next;
					sort[i+1] = curr;
					sorting = true;
				}
			}
		}while(sorting);
		
		for(int ii=0;ii<sort.length;ii++){
			append(sort[ii],null);			
		}
		if(previousIndex >= 0 && previousIndex < size()){
			setSelectedIndex(previousIndex, true);
		}
	}
	
	/**
	 * Returns "" when nothing is selected.
	 */
	public String getName(){
		String s="";
		int idx=getSelectedIndex();
		if(idx>-1&&idx<size()){
			s = getString(idx);
		}
		return s;
	}
}
