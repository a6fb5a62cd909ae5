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
      HelloHome home = (HelloHome) container.getContext()
          .lookup("java:global/hello/HelloBean!com.ralnevan.ejb.HelloHome");
      Hello hello = home.create();
      assertEquals("Hello Ann", hello.say("Ann"));
      assertEquals("Hello default", hello.say(""));
      assertEquals("Hello default", hello.say(null));
    } finally {
      container.close();
    }
  }
}
