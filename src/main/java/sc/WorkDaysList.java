package sc;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ItemCommandListener;

public class WorkDaysList extends Form implements Runnable {
	
	private ItemCommandListener _cl = null;
	private Command[] _cmds = null;
	private Gauge _g;
	private Alert _al;
	
	private Vector shifts = null;
	
	private Font _font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public WorkDaysList(ItemCommandListener cl, Command[] cmds) {
		super(Gs.WdlTitle() + ":");

		_cl = cl;
		_cmds = cmds;
	}
	
	public void fillAndShow(Display d, Vector shifts) {
		this.shifts = shifts;
		try {
			// Only more than 10 shifts get a progress alert, whose gauge maximum is the shift
			// count; the form shows once the alert is dismissed.
			if (this.shifts.size() > 10) {
				try {
					_g = new Gauge(null, false, shifts.size(), 0);
					
					_al = new Alert(Gs.CreatingPreview());
					_al.setIndicator(_g);
					
					d.setCurrent(_al, this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				d.setCurrent(this);
			}
			Thread th = new Thread(this);
			th.start();
			// Waiting here makes fillAndShow return only after every item is appended, so clearing
			// the alert and gauge below cannot race the worker.
			th.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Cleared so a later call with 10 or fewer shifts leaves this alert alone.
		_al = null;
		_g = null;
	}
	
	public void run() {
		if (null != shifts) {
			// Система сортировки шифтов по дате: если дата шифта больше следующего, тогда меняем их местами
			boolean sorting = true;
			if (null != _al) {
				_al.setString(G.Sorting[G.Lang]);
			}
			// Repeats passes until one makes no swap, leaving shifts ascending by start time;
			// equal start times keep their order.
			while (sorting) {
				// ставим флаг в покой
				sorting = false;
				for (int i = 0; i < shifts.size() - 1; i++) {
					Shift s1 = (Shift)shifts.elementAt(i);
					Shift s2 = (Shift)shifts.elementAt(i + 1);
					
					if (s1.getStart().getTime() > s2.getStart().getTime()) {
						// поднимаем флаг старания
						sorting = true;
						// меняем местами
						shifts.setElementAt(s2, i);
						shifts.setElementAt(s1, i + 1);
					}
				}
				// цикл замкнулся, надо повторить процесс, пока флаг будет в покое, т.е. sorting = false
			}
		}
		// список можно заполняе
		// очищаем если были какие до
		this.deleteAll();
		// Список шифтов уже отсортирован по дате
		int count = shifts.size();
		for (int i = 0; i < count; i++) {
			Shift sh = (Shift)shifts.elementAt(i);
			if (null != _al) {
				_al.setString((i + 1) + "/" + count + " " + sh.getName());
			}
			if (null != _g) {
				// Reaches the gauge maximum on the last shift, e.g. 12 of 12.
				_g.setValue(i + 1);
			}
			ShiftStringItem si = new ShiftStringItem(sh);
			// Without commands, items get no listener either.
			if (null != _cmds) {
				si.setItemCommandListener(_cl);
				for (int cIdx = 0; cIdx < _cmds.length; cIdx++) {
					si.addCommand(_cmds[cIdx]);
				}
			}
			si.setFont(_font);
			this.append(si);
		}
	}
}
