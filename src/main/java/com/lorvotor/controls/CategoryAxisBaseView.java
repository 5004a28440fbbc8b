/*
 * Axis view for category axes. It writes category labels either into the model's existing text
 * blocks or, for element labels, into the label panel. It flags the model to re-lay out labels
 * when any text label changes length.
 */
package com.lorvotor.controls;

class CategoryAxisBaseView extends AxisView
{
	private CategoryAxisBaseImplementation _categoryModel;
	protected CategoryAxisBaseImplementation setCategoryModel(CategoryAxisBaseImplementation value)
	{
		this._categoryModel = value;
		return this._categoryModel;
	}
	protected CategoryAxisBaseImplementation getCategoryModel()
	{
		return this._categoryModel;
	}
	
	public CategoryAxisBaseView(CategoryAxisBaseImplementation axis)
	{
		super(axis);

		this.setCategoryModel(axis);
	}

	
	/**
	 * Returns the number of labels written as text and skips element labels. Only a change in text
	 * length sets the invalidation flag. "Jan" to "Feb" does not set it, but "Jan" to "June" does.
	 */
	public int addLabels(List__1<Object> labels)
	{
		boolean labelInvalidationRequired = false;

		int counter = 0;

		for (int i = 0; i < labels.getCount(); i++)
		{
			FrameworkElement element = Caster.dynamicCast(labels.inner[i], FrameworkElement.class);

			if (element == null) // its not a framework element, this shall be treated as a string
			{
				// The text block is taken at the label's own position i, not at counter, so the
				// model's text blocks must reach every index used by a text label.
				FrameworkElement label = (FrameworkElement)this.getModel().getTextBlocks().getItem(i);

				String currentText, newText;

				// A null label becomes an empty string, so it is written as blank text.
				newText = labels.inner[i] == null ? "" : labels.inner[i].toString();

				currentText = ((TextBlock)label).getText();

				if ((currentText != null ? currentText.length() : 0) != (newText != null ? newText.length() : 0))
				{
					labelInvalidationRequired = true;
				}

				((TextBlock)label).setText(newText);

				counter++;
			}
			else
			{
				this.getLabelPanel().getChildren().add(element);
			}
		}
		if (labelInvalidationRequired)
		{
			this.getModel().setMustInvalidateLabels(true);
		}

		return counter;
	}
}
