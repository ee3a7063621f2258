package com.elvalio.itelmobiledialer.calllog;

/**
 * VoIP log page: the call-through page's list, edit mode and actions over the calls made over VoIP.
 */
public final class VoipLogFragment extends CallThroughLogFragment
{
}
