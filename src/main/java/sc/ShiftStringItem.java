/*
 * Shows one Shift in a form, labelled with its start date and with toString as text, and keeps the
 * Shift for getData.
 */
package sc;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class ShiftStringItem extends StringItem {
	private Shift _data;
	
	public ShiftStringItem(Shift sh){
		super(null, null);
		_data = sh;
		setLabel(G.FormatDateTimeString(sh.getStart(), "date"));
		setText("\n "+sh.toString());
		setLayout(Item.LAYOUT_NEWLINE_AFTER);
	}
	
	public Shift getData(){
		return _data;
	}
}
