/*
 * Four font weights, each carrying a fixed integer id from 0 to 3, returned by getId.
 */
package uz.asdgroup.uzdigitaltv.enums;

public enum FontType
{
	THIN( 0 ),
	LIGHT( 1 ),
	REGULAR( 2 ),
	MEDIUM( 3 );

	int value;

	FontType( int value )
	{
		this.value = value;
	}

	public int getId()
	{
		return this.value;
	}
}
