/*
 * Builds a form with a start and an end DateField, both in the default time zone, each labelled
 * with the weekday of its date. itemStateChanged keeps those labels current as the user edits
 * them. setTomorrow moves the start to the day after the later of the two dates and clears the
 * end. getRepeatRule turns the weekday ChoiceGroup into a weekly RepeatRule. Weekday names come
 * from G under G.Lang, and the other labels come from Gs under Gs.Lang.
 */
package sc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.pim.RepeatRule;

public class DateForm extends Form implements ItemStateListener 
{
	private DateField _startDate, _endDate; 
	private Calendar _cal; 
	private StringItem _okBtn; 	
	private ChoiceGroup _weekDays; 	
	/**
	 * Ordered Monday to Sunday, the same order as the choice labels built in the constructor, so
	 * choice index idx maps to _rrWds[idx].
	 */
	private int[] _rrWds = { RepeatRule.MONDAY, RepeatRule.TUESDAY, RepeatRule.WEDNESDAY, RepeatRule.THURSDAY, RepeatRule.FRIDAY, RepeatRule.SATURDAY, RepeatRule.SUNDAY }; 
	
	public DateForm(final String title)
	{
		super(title);
		TimeZone tz = TimeZone.getDefault();
		_cal = Calendar.getInstance(tz);
		// The start field opens on the current date with that day's weekday as its label; the end
		// field is given no date, so it opens empty under the label Gs.To().
		_startDate = new DateField(G.GetDayOfWeek(_cal), DateField.DATE, tz);
		_startDate.setDate(_cal.getTime());
		_startDate.setLayout(Item.LAYOUT_CENTER);
		_endDate = new DateField(Gs.To(), DateField.DATE, tz);
		_endDate.setLayout(Item.LAYOUT_CENTER);
		setItemStateListener(this);
		_weekDays = new ChoiceGroup(Gs.SelectWeekDays(), Choice.MULTIPLE, new String[] { G.DowMo[G.Lang], G.DowDi[G.Lang], G.DowMi[G.Lang], G.DowDo[G.Lang], G.DowFr[G.Lang], G.DowSa[G.Lang], G.DowSo[G.Lang] }, null);  
		append(_startDate);
		append(_endDate);
	}
	
	public Date getStartDate() { return _startDate.getDate(); }
	public Date getEndDate() { return _endDate.getDate(); }
	
	/**
	 * Returns null when no weekday is checked. Otherwise, for example, checking Monday and Friday
	 * gives weekly frequency with DAY_IN_WEEK = MONDAY | FRIDAY.
	 */
	public RepeatRule getRepeatRule()
	{
		RepeatRule rr = null;
		boolean[] weekdays = new boolean[_weekDays.size()]; 
		_weekDays.getSelectedFlags(weekdays);
		int daysInWeek = 0;
		for(int idx = 0; idx < weekdays.length; idx++)
		{
			if(weekdays[idx])
			{
				daysInWeek |= _rrWds[idx];
				weekdays[idx] = false; // the selection is cleared once the rule is built
			}
		}
		if(0 != daysInWeek)
		{
			rr = new RepeatRule();
			rr.setInt(RepeatRule.FREQUENCY, RepeatRule.WEEKLY);
			rr.setInt(RepeatRule.DAY_IN_WEEK, daysInWeek);
			_weekDays.setSelectedFlags(weekdays);
		}
		return rr;
	}
	
	public void setTomorrow()
	{
		Date newDate = _startDate.getDate();
		Date lastEndDate = _endDate.getDate();
		// Example: a Monday start and a Wednesday end give Thursday. With no end date, or an end
		// not after the start, the start date is the base.
		if(null != lastEndDate && lastEndDate.getTime() > newDate.getTime())
			newDate = lastEndDate;
		
		// Gs.DAY is 86,400,000 ms, added to noon, so a day of 23 or 25 hours still gives the next
		// date.
		newDate.setTime(G.Noon(newDate) + Gs.DAY);
		changeDate(_startDate, newDate);
		_endDate.setDate(null);
		// Only two items are appended in this class, so this removes a third item if other code
		// added one.
		if(size() > 2) delete(2);
		_endDate.setLabel(Gs.To());
	}
	
	private void changeDate(DateField df, Date dt)
	{
		if(null != dt)
		{
			_cal.setTime(dt);
			df.setLabel(G.GetDayOfWeek(_cal));
			df.setDate(dt);
		}
	}	

	public void itemStateChanged(Item i) 
	{
		if(i == _startDate)
			changeDate(_startDate, _startDate.getDate());
		else if(i == _endDate)
		{
			changeDate(_endDate, _endDate.getDate());
			// The end label becomes Gs.To() plus the weekday, e.g. 'bis Mittwoch'. When the end
			// date is cleared, changeDate does nothing and the old label stays.
			if(null != _endDate.getDate())
				_endDate.setLabel(Gs.To() + " " + _endDate.getLabel()); 
		}
		else if(i == _okBtn)
		{
		}
	}

}
