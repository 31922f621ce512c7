/*
 * Push message kinds with integer ids; DeleteAll uses 1000, set apart from the 0 to 3 run.
 */
package uz.asdgroup.uzdigitaltv.enums;

public enum PushType
{
	News( 0 ), Charged( 1 ), ChargeBalance( 2 ), Info( 3 ),
	DeleteAll( 1000 );

	int value;

	PushType( int value )
	{
		this.value = value;
	}

	public int getId()
	{
		return value;
	}
}
