package com.ralnevan.ejb;

import javax.ejb.embeddable.EJBContainer;

/**
 * Example client: starts the embedded EJB container, looks up the home and says hello to each
 * argument.
 */
public class HelloClient {

  public static void main(String[] args)
          throws Exception {
    EJBContainer container = EJBContainer.createEJBContainer();
    try {
      Hello hello = create(container);
      for (String arg : args) {
        System.out.println(hello.say(arg));
      }
    } finally {
      // Closing in finally shuts the container down even when the lookup or a call fails.
      container.close();
    }
  }

  /** Looks up the home in the container and creates a Hello. */
  static Hello create(EJBContainer container)
          throws Exception {
    // Portable global JNDI name, java:global/module/bean!interface; the module must be deployed as
    // hello to resolve.
    HelloHome home = (HelloHome) container.getContext()
        .lookup("java:global/hello/HelloBean!com.ralnevan.ejb.HelloHome");
    return home.create();
  }
}
