/*
 * Checks, inside an embedded EJB container, that Hello greets a given name and falls back to one
 * default greeting for both empty and null names.
 */
package com.ralnevan.ejb;

import static org.junit.Assert.assertEquals;

import javax.ejb.embeddable.EJBContainer;

import org.junit.Test;

public class HelloBeanTest {

  @Test
  public void saysHelloThroughTheContainer()
          throws Exception {
    EJBContainer container = EJBContainer.createEJBContainer();
    try {
      Hello hello = HelloClient.create(container);
      assertEquals("Hello Ann", hello.say("Ann"));
      assertEquals("Hello default", hello.say(""));
      assertEquals("Hello default", hello.say(null));
    } finally {
      container.close();
    }
  }
}
