package uz.asdgroup.uzdigitaltv.enums;

/**
 * The kinds of notification a user can subscribe to. Each id is its own bit, so a set of kinds is
 * sent to the server OR-ed into one code.
 */
public enum NotificationType
{
	News( 1 ), Payment( 2 ), Alarm( 4 );

	int value;

	NotificationType( int value )
	{
		this.value = value;
	}

	public int getId()
	{
		return value;
	}
}
