/*
 * Adds no behaviour of its own: onClick is EditButtonClickListener's final method.
 */
package com.elvalio.itelmobiledialer.calllog;

/**
 * The delete button toggles edit mode on the page shown, as the edit button does.
 */
final class DeleteButtonClickListener extends EditButtonClickListener 
{
	DeleteButtonClickListener(final CallLogActivity activity)
	{
		super(activity);
	}
}
