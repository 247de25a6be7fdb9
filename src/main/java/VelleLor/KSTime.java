/*
 * Splits a count of seconds into whole hours, minutes and leftover seconds once, at construction,
 * then renders these fields as plain numbers, two-digit text or a clock string.
 */
package VelleLor;

public class KSTime {

	public long hours;
	public long minutes;
	public long seconds;
	
	public KSTime(long seconds) {
		this.hours = seconds / 3600;
		long tempSeconds = seconds - this.hours * 3600;
		this.minutes = tempSeconds / 60;
		this.seconds = tempSeconds - this.minutes * 60;
	}

	
	public String secondsStr() {
		return Long.toString(this.seconds);
	}
	
	public String minutesStr() {
		return Long.toString(this.minutes);
	}
	
	public String hoursStr () {
		return Long.toString(this.hours);
	}
	
	public String secondsStrFormatted() {
		return String.format("%02d", this.seconds);
	}
	
	public String minutesStrFormatted() {

		return String.format("%02d", this.minutes);
	}
	
	public String hoursStrFormatted() {
		return String.format("%02d", this.hours);
	}
	
	/**
	 * Hours appear only when positive, so 3725 seconds gives 01:02:05 and 125 gives 02:05.
	 */
	public String getClockFormat() {
		if (this.hours>0)
			return String.format("%02d:%02d:%02d", this.hours, this.minutes, this.seconds);
		else
			return String.format("%02d:%02d", this.minutes, this.seconds);
	}
}
