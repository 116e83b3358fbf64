/*
 * Spring Boot smoke test that passes when the application context starts.
 */
package com.valratix.templateproject.test.common.base;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class FubeiTestApplicationTests {

	@Test
	void contextLoads() {
	}

}
