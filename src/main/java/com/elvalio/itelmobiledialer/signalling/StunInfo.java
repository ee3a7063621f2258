/*
 * Serializable holder whose country entries the access-number spinners search with ";country;city"
 * keys.
 */
package com.elvalio.itelmobiledialer.signalling;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Access numbers that the signalling part saves in STUN_INFO.txt. Each country entry is
 * "accessnumber;country;city".
 */
public class StunInfo implements Serializable
{
	public ArrayList country = new ArrayList();
	public String defaultAccessNumber = "";
}
