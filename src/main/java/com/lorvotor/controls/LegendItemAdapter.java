/*
 * Builds or refreshes one legend row: a horizontal LinearLayout holding a badge frame and a label
 * frame that contains a TextView. A new row is built when no container is passed; a passed
 * container must have that shape, and its children are reused by position. The badge view and the
 * owning legend come from the update info under the keys Badge and Owner. When the settings are
 * dirty or the label is new, their typeface, size and color are applied, and the adapter registers
 * with each new owning legend for later settings changes.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LegendItemAdapter
	{
		private Context _context;
		/**
		 * Weak, so the adapter does not keep the legend alive; compared by identity to decide
		 * whether to register again.
		 */
		private WeakReference<LegendViewBase> _owningLegend = null;
		private NotifyLegendSettingsChanged _settingsNotify = null;
		/**
		 * The label from the latest getView call; the settings callback styles only this one.
		 */
		private TextView _tv;

		public LegendItemAdapter(Context context)
		{
			_context = context;
		}

		public Context getContext()
		{
			return _context;
		}

		public View getView(ChartDataContext rowData, View _container, CustomContentUpdateInfo updateInfo)
		{
			FrameLayout _badge;
			FrameLayout _label;
			LinearLayout _stripe;
			ViewGroup.LayoutParams lp;

			if (_container == null)
			{
				_container = new LinearLayout(_context);
				_stripe = (LinearLayout) _container;

				_badge = new FrameLayout(_context);
				_label = new FrameLayout(_context);

				// Both frames are centered in the row; only the badge gets a 5 dp margin on each
				// side, converted to pixels for the display density, e.g. 10 px at density 2.0.
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
				_label.setLayoutParams(lp);

				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
				((LinearLayout.LayoutParams) lp).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, _context.getResources().getDisplayMetrics());
				((LinearLayout.LayoutParams) lp).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, _context.getResources().getDisplayMetrics());
				((LinearLayout.LayoutParams) lp).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, _context.getResources().getDisplayMetrics());
				((LinearLayout.LayoutParams) lp).bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, _context.getResources().getDisplayMetrics());
				_badge.setLayoutParams(lp);

				_stripe.addView(_badge);
				_stripe.addView(_label);
			}
			else
			{
				// A reused container must hold the badge frame at child 0 and the label frame at
				// child 1, or the casts fail.
				_stripe = (LinearLayout) _container;
				_badge = (FrameLayout) _stripe.getChildAt(0);
				_label = (FrameLayout) _stripe.getChildAt(1);
			}

			// setting badge
			View actualBadge = (View) updateInfo.getItem("Badge");
			if (actualBadge != null)
			{
				// A badge already in this row stays put; otherwise it is detached from its old
				// parent and added here. With no badge in the info, the frame keeps what it had.
				ViewGroup bView = (ViewGroup) actualBadge.getParent();
				if (_badge != bView)
				{
					if (bView != null)
						bView.removeView(actualBadge);
					_badge.addView(actualBadge);
				}
			}

			// label parameters
			boolean isNew = false;
			TextView label;
			if (_label.getChildCount() == 1)
			{
				label = (TextView) _label.getChildAt(0);
			}
			else
			{
				label = new TextView(_context);
				_label.addView(label);
				isNew = true;
			}
			_tv = label;
			// end label parameters

			LegendViewBase view = (LegendViewBase) updateInfo.getItem("Owner");
			if (view != null)
			{
				LegendSettings settings = view.getSettings();
				if (settings != null && (settings.getIsDirty() || isNew))
				{
					propagateSettings(settings, label);
					
					if (_settingsNotify == null)
					{
						final LegendItemAdapter self = this;
						
							_settingsNotify = new NotifyLegendSettingsChanged()
							{
								@Override
								public void invoke(LegendSettings s)
								{
									self.propagateSettings(s, self._tv);
								}
							};
					}

					// Registers when there is no owner yet, the old one was collected, or the
					// owner changed; repeated calls for the same legend do not register again.
					if (_owningLegend == null || _owningLegend.get() == null || _owningLegend.get() != view)
					{
						_owningLegend = new WeakReference<LegendViewBase>(view);
						view.addSettingsNotifyTarget(_settingsNotify);
					}
				}
			}

			// set text
			Series series = rowData.getSeries();
			// Text precedence: the row's legend label, else the series title, else the fragment
			// series title when there is no series, else this fallback.
			String displayLabel = "Series Title";
			if (series != null)
			{
				if (series.getTitle() != null)
				{
					displayLabel = series.getTitle().toString();
				}
			}
			else
			{
				StackedFragmentSeries _series = rowData.getFragmentSeries();
				if (_series != null && _series.getTitle() != null)
				{
					displayLabel = _series.getTitle().toString();
				}
			}

			if (rowData.getLegendLabel() != null)
			{
				displayLabel = rowData.getLegendLabel().toString();
			}

			if (displayLabel == null || !displayLabel.equals(label.getText()))
			{
				label.setText(displayLabel);
				if (!isNew)
				{
					label.requestLayout();
					label.invalidate();
				}					
			}
			//end set text

			return _container;
		}

		// applies legend settings to view
		private void propagateSettings(LegendSettings settings, TextView label)
		{
			label.setTypeface(settings.getTypeface());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)settings.getTextSize());
			label.setTextColor(settings.getTextColor());			
		}
	}
