package sc;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.RepeatRule;

/**
 * Form for the repeat rule of a date range: weekdays for a daily or weekly rule, the day of the
 * month or of the year for a monthly or yearly one.
 */
public class RepeatRuleForm extends Form implements ItemStateListener
{
	private ChoiceGroup _rule;
	private ChoiceGroup _weekDays;
	private TextField _day;
	/**
	 * Frequencies in the order of the rule choice, whose first three follow ShiftTemplates, so
	 * ShiftDef.RepeatInterval is an index here.
	 */
	private int[] _frqs = { RepeatRule.DAILY, RepeatRule.WEEKLY, RepeatRule.MONTHLY, RepeatRule.YEARLY };
	/**
	 * RepeatRule weekday flags in the Monday-first order of the weekday choice, as in DateForm.
	 */
	private int[] _rrWds = { RepeatRule.MONDAY, RepeatRule.TUESDAY, RepeatRule.WEDNESDAY, RepeatRule.THURSDAY, RepeatRule.FRIDAY, RepeatRule.SATURDAY, RepeatRule.SUNDAY };

	public RepeatRuleForm()
	{
		super(G.RrfTitle[G.Lang]);
		_rule = new ChoiceGroup(G.RrfSelRule[G.Lang], Choice.POPUP, new String[] { G.RrfDaily[G.Lang], G.RrfWeekly[G.Lang], G.RrfMonthly[G.Lang], G.RrfYearly[G.Lang] }, null);
		_weekDays = new ChoiceGroup(Gs.SelectWeekDays(), Choice.MULTIPLE, new String[] { G.DowMo[G.Lang], G.DowDi[G.Lang], G.DowMi[G.Lang], G.DowDo[G.Lang], G.DowFr[G.Lang], G.DowSa[G.Lang], G.DowSo[G.Lang] }, null);
		_day = new TextField(G.RrfDay[G.Lang], "", 3, TextField.NUMERIC);
		setItemStateListener(this);
	}

	public void setShift(ShiftDef sh)
	{
		_rule.setSelectedIndex(sh.RepeatInterval, true);
	}

	/**
	 * Lays out the inputs of the selected rule; without keepInputs they start empty.
	 */
	public void updateForm(boolean keepInputs)
	{
		if(!keepInputs)
		{
			_weekDays.setSelectedFlags(new boolean[_weekDays.size()]);
			_day.setString("");
		}
		int frq = _frqs[_rule.getSelectedIndex()];
		deleteAll();
		append(_rule);
		if(frq == RepeatRule.DAILY || frq == RepeatRule.WEEKLY)
			append(_weekDays);
		else
			append(_day);
	}

	/**
	 * Returns null when no weekday is selected or no day entered, so no day is filtered. The
	 * inputs are cleared once the rule is built.
	 */
	public RepeatRule getRepeatRule()
	{
		RepeatRule rr = null;
		int frq = _frqs[_rule.getSelectedIndex()];
		int field = RepeatRule.DAY_IN_WEEK;
		int value = 0;
		if(frq == RepeatRule.DAILY || frq == RepeatRule.WEEKLY)
		{
			boolean[] weekdays = new boolean[_weekDays.size()];
			_weekDays.getSelectedFlags(weekdays);
			for(int idx = 0; idx < weekdays.length; idx++)
			{
				if(weekdays[idx]) value |= _rrWds[idx];
			}
		}
		else
		{
			field = (frq == RepeatRule.MONTHLY) ? RepeatRule.DAY_IN_MONTH : RepeatRule.DAY_IN_YEAR;
			try
			{
				value = Integer.parseInt(_day.getString());
			}
			catch(NumberFormatException ex)
			{
				// an empty day field builds no rule
			}
		}
		if(0 != value)
		{
			rr = new RepeatRule();
			rr.setInt(RepeatRule.FREQUENCY, frq);
			rr.setInt(field, value);
			updateForm(false);
		}
		return rr;
	}

	public void itemStateChanged(Item i)
	{
		if(i == _rule)
			updateForm(true);
	}
}
