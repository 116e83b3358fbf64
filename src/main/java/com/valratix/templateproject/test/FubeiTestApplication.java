/*
 * Spring Boot entry point: main hands this class and the command-line arguments to
 * SpringApplication.run, which starts the application.
 */
package com.valratix.templateproject.test;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class FubeiTestApplication {

    public static void main(String[] args) {
        SpringApplication.run(FubeiTestApplication.class, args);
    }
}
