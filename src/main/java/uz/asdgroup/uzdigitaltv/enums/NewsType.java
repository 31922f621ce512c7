/*
 * Two news kinds with integer ids; getValue maps an id back to its constant and returns null for
 * any other id, such as 2.
 */
package uz.asdgroup.uzdigitaltv.enums;

public enum NewsType
{
	SIMPLE( 0 ), BANNER( 1 );

	int value;

	NewsType( int value )
	{
		this.value = value;
	}

	public int getId()
	{
		return value;
	}

	public static NewsType getValue( int id )
	{
		switch ( id )
		{
			case 0:
				return SIMPLE;
			case 1:
				return BANNER;
			default:
				return null;
		}
	}
}
