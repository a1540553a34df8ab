/*
 * Checks the case, type and length rules GeneralTextField applies to its own document, its input
 * verifier, and that a MaskDocument set later ignores those rules.
 */
package com.peltarex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class GeneralTextFieldTest {

	// J16
	@Test
	public void insertionsFollowCaseTypeAndMax() throws Exception {
		Edt.run(() -> {
			GeneralTextField f = new GeneralTextField();
			// Case 1 is ALL_UPPER, 2 ALL_LOWER, and type 5 is CHARACTERS. "x1" is dropped whole
			// because '1' is not a letter, "Dé" goes in as "dé", and the earlier "ABC" is not
			// re-cased.
			f.setTextCase(1);
			f.replaceSelection("abC");
			assertEquals("ABC", f.getText());
			f.setTextCase(2);
			f.setTextType(5);
			f.replaceSelection("Dé");
			f.replaceSelection("x1");
			assertEquals("ABCdé", f.getText());
			f.setText("");
			f.setTextCase(3);
			f.setTextType(4);
			// With type NUMBERS (4) and max 4, "12a" is refused and "123" taken. "45678" would
			// pass 4 characters and is refused, "4" fills to exactly 4, and "5" is then refused.
			f.setMax(4);
			f.replaceSelection("12a");
			f.replaceSelection("123");
			f.replaceSelection("45678");
			f.replaceSelection("4");
			assertEquals("1234", f.getText());
			f.replaceSelection("5");
			assertEquals("1234", f.getText());
		});
	}

	@Test
	public void verifierRefusesShortOrRequiredEmptyText() throws Exception {
		Edt.run(() -> {
			GeneralTextField f = new GeneralTextField();
			f.setMin(3);
			// Empty text passes while notNull is false, even though min is 3.
			assertTrue(f.getInputVerifier().verify(f));
			f.setText("ab");
			assertFalse(f.getInputVerifier().verify(f));
			f.setText("abc");
			assertTrue(f.getInputVerifier().verify(f));
			f.setText("");
			f.setNotNull(true);
			assertFalse(f.getInputVerifier().verify(f));
		});
	}

	@Test
	public void maskDocumentSwappedInKeepsItsOwnRules() throws Exception {
		Edt.run(() -> {
			GeneralTextField f = new GeneralTextField();
			f.setMax(2);
			f.setTextType(5);
			f.setDocument(new MaskDocument(f, "##/##"));
			f.replaceSelection("1234");
			assertEquals("12/34", ((MaskDocument) f.getDocument()).getTextWithSeparators());
		});
	}
}
