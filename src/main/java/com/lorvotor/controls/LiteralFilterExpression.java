package com.lorvotor.controls;

/**
 * Leaf of a filter expression that stands for a constant value.
 */
public  class LiteralFilterExpression extends FilterExpression  {
    public LiteralFilterExpression () {
        super();
    }


    /**
     * The constructor does the following:
     * <ul>
     * <LI>calls the base class ctor.</LI>
     * <LI>sets <b>_literalValue</b> to the value of the <i>literalValue</i> parameter.</LI>
     * </ul>
     * @param literalValue This parameter is used to set the <b>_literalValue</b> member of the resulting instance to the specified value.
     */
    public LiteralFilterExpression (Object literalValue) {
        super();
        this._literalValue = literalValue;
    }


    /**
     * The constructor does the following:
     * <ul>
     * <LI>calls the base class ctor.</LI>
     * <LI>sets <b>_literalValue</b> to the value of the <i>literalValue</i> parameter,</LI>
     * <LI>and <b>_leaveUnquoted</b> to the value of the <i>willLeaveUnquoted</i> parameter.</LI>
     * </ul>
     * @param literalValue This parameter is used to set the <b>_literalValue</b> member of the resulting instance to the specified value.
     * @param willLeaveUnquoted This parameter is used to set the <b>_leaveUnquoted</b> member of the resulting instance to the specified value.
     */
    public LiteralFilterExpression (String literalValue, boolean willLeaveUnquoted) {
        super();
        // Only this constructor sets whether the value is left unquoted; the others keep the false
        // default.
        this._literalValue = literalValue;
        this._leaveUnquoted = willLeaveUnquoted;
    }


    public boolean getIsNull () {
        return this.getLiteralValue() == null;

    }

    private Object _literalValue = null;

    public Object setLiteralValue (Object value) {
        this._literalValue = value;        return value;
    }

    public Object getLiteralValue () {
        return this._literalValue;
    }


    private boolean _leaveUnquoted = false;

    public boolean setLeaveUnquoted (boolean value) {
        this._leaveUnquoted = value;        return value;
    }

    public boolean getLeaveUnquoted () {
        return this._leaveUnquoted;
    }


    protected boolean resolveHasBooleanReturn () {
        // True only when the literal value is a Boolean; null or any other type gives false.
        Object b = Caster.<Boolean>dynamicCast(this.getLiteralValue(), Boolean.class);

        return b != null;

    }


    /**
     * The row, the data provider and the schema are ignored; the same literal is returned for
     * every row.
     */
    public  Object evaluate (Object o, DataSourceDataProvider dataProvider, DataSourceSchema schema)  {
        return this.getLiteralValue();

    }

    public boolean getIsLiteral() {
    	return true;
    }
}
