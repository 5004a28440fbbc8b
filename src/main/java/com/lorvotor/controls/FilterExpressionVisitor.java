package com.lorvotor.controls;

/**
 * Walks a filter tree: visit hands each node to the method for its kind, which visits the
 * children it needs.
 */
public abstract class FilterExpressionVisitor
{
	public void visit(FilterExpression expression)
	{
		if (expression.getIsOperation())
		{
			this.visitOperationExpression((OperationFilterExpression)expression);
		}
		else if (expression.getIsFunction())
		{
			this.visitFunctionExpression((FunctionFilterExpression)expression);
		}
		else if (expression.getIsLiteral())
		{
			this.visitLiteralExpression((LiteralFilterExpression)expression);
		}
		else if (expression.getIsPropertyReference())
		{
			this.visitPropertyReferenceExpression((PropertyReferenceFilterExpression)expression);
		}
	}

	public abstract void visitOperationExpression(OperationFilterExpression expression);

	public abstract void visitFunctionExpression(FunctionFilterExpression expression);

	public abstract void visitLiteralExpression(LiteralFilterExpression expression);

	public abstract void visitPropertyReferenceExpression(PropertyReferenceFilterExpression expression);
}
