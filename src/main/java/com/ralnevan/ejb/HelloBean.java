/*
 * Session bean whose lifecycle callbacks are empty; setSessionContext only stores the context, and
 * say builds a greeting, logs it to standard output and returns it.
 */
package com.ralnevan.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class HelloBean
        implements SessionBean {

  private SessionContext sessionCtx;

  public void ejbCreate()
          throws CreateException {
  }

  public void ejbRemove()
          throws EJBException, RemoteException {
  }

  public void ejbActivate()
          throws EJBException, RemoteException {
  }

  public void ejbPassivate()
          throws EJBException, RemoteException {
  }

  public void setSessionContext(SessionContext sessionCtx)
          throws EJBException, RemoteException {
    this.sessionCtx = sessionCtx;
  }

  public String say(String in) {
    String outStr = "Hello ";

    // Null or empty input falls back to "default", so say(null) and say("") both return "Hello
    // default" while say("World") returns "Hello World".
    if ((in != null) && (!"".equals(in))) {
      outStr += in;
    } else {
      outStr += "default";
    }

    System.out.println("EJB Endpoint HelloBean: " + outStr);
    return outStr;
  }
}
