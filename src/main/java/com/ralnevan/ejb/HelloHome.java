/*
 * Home interface whose create call hands back a remote Hello reference.
 */
package com.ralnevan.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface HelloHome
        extends EJBHome {

  public Hello create()
          throws CreateException, RemoteException;
}
