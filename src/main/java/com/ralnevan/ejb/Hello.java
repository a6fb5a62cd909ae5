/*
 * Remote EJB interface exposing one business call that returns a string.
 */
package com.ralnevan.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Hello
        extends EJBObject {

  // business method
  public String say(String in)
          throws RemoteException;
}
