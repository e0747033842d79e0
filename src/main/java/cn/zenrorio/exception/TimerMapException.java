/*
 * Checked exception that only wraps another exception as its cause, so callers must catch or
 * declare it.
 */
package cn.zenrorio.exception;

public class TimerMapException extends Exception {
	private static final long serialVersionUID = 827495002296667450L;
	public TimerMapException(Exception e){
		super(e);
	}
}
