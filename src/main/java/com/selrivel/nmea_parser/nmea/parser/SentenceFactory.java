/*
 * Maps sentence ids to parser classes and builds parsers from them by reflection, through one
 * shared instance. The constructor fills the map with the built-in parsers through reset. Parsing
 * text reads the id from the text and calls the registered class's String constructor; an empty
 * sentence calls its TalkerId constructor instead. registerParser and unregisterParser change the
 * same map that every later lookup reads, so each caller of getInstance sees them.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the parser of a sentence by its sentence id. A parser class needs a public constructor
 * taking the sentence text; one taking a TalkerId, if it has it, creates empty sentences.
 */
public final class SentenceFactory {

	/**
	 * volatile lets the unlocked first check in getInstance see a fully built factory, never a
	 * reference whose map is still being filled.
	 */
	private static volatile SentenceFactory instance;

	/**
	 * Keys are id strings in the form of SentenceId names; ConcurrentHashMap allows concurrent
	 * lookups and registrations and throws NullPointerException for a null id or class.
	 */
	private final Map<String, Class<? extends SentenceParser>> parsers = new ConcurrentHashMap<>();

	private SentenceFactory() {
		// Built-ins go through registerParser, so each needs a public String constructor or
		// building the instance fails.
		reset();
	}

	public static SentenceFactory getInstance() {
		if (instance == null) {
			synchronized (SentenceFactory.class) {
				if (instance == null) {
					instance = new SentenceFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * Parses a sentence with the parser registered for its id.
	 *
	 * @throws IllegalArgumentException if the text is no valid sentence or no parser is
	 *                                  registered for its id
	 */
	public Sentence createParser(String nmea) {
		// The id read from the text must equal a registered key exactly; for SentenceParser
		// subclasses the constructor then validates the whole sentence.
		String sid = SentenceId.parseStr(nmea);
		return createParserImpl(sid, String.class, nmea);
	}

	/**
	 * Creates an empty sentence of the given id.
	 */
	public Sentence createParser(TalkerId talker, SentenceId type) {
		// The enum constant's name is the key, the same form reset uses, so SentenceId.TF03 finds
		// TF03Parser; a null type throws NullPointerException here.
		return createParser(talker, type.name());
	}

	public Sentence createParser(TalkerId talker, String type) {
		if (talker == null) {
			throw new IllegalArgumentException("TalkerId cannot be null");
		}
		// Example: a talker with "TF03" finds TF03Parser and runs TF03Parser(TalkerId), giving
		// seven empty fields. A class with only a String constructor fails here with
		// IllegalStateException, because registerParser does not check for this constructor.
		return createParserImpl(type, TalkerId.class, talker);
	}

	public boolean hasParser(String type) {
		return parsers.containsKey(type);
	}

	/**
	 * @return the sentence ids with a parser
	 */
	public List<String> listParsers() {
		// A copy, so changing the list leaves the registry alone; its order follows the map, not
		// sorted.
		return new ArrayList<>(parsers.keySet());
	}

	/**
	 * Registers (or replaces) the parser of a sentence id, e.g. a vendor sentence.
	 *
	 * @throws IllegalArgumentException if the class has no constructor taking the sentence text
	 */
	public void registerParser(String type, Class<? extends SentenceParser> parser) {
		try {
			parser.getConstructor(String.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("Parser must have a public constructor (String)", e);
		}
		// put replaces any class already under this id, so a custom class can take over a built-in
		// id until reset.
		parsers.put(type, parser);
	}

	public void unregisterParser(Class<? extends SentenceParser> parser) {
		// Compares by identity and removes every id mapped to this class; an unregistered class
		// leaves the map unchanged.
		parsers.values().removeIf(p -> p == parser);
	}

	/**
	 * Drops parsers registered from outside and restores the built-in ones.
	 */
	public void reset() {
		parsers.clear();
		registerParser(SentenceId.DPT.name(), DPTParser.class);
		registerParser(SentenceId.GBS.name(), GBSParser.class);
		registerParser(SentenceId.GGA.name(), GGAParser.class);
		registerParser(SentenceId.GST.name(), GSTParser.class);
		registerParser(SentenceId.GSV.name(), GSVParser.class);
		registerParser(SentenceId.RMC.name(), RMCParser.class);
		registerParser(SentenceId.STI.name(), STIParser.class);
		registerParser(SentenceId.CSP1.name(), CSP1Parser.class);
		registerParser(SentenceId.EFR0000.name(), EFR0000Parser.class);
		registerParser(SentenceId.EFR0001.name(), EFR0001Parser.class);
		registerParser(SentenceId.EFR0002.name(), EFR0002Parser.class);
		registerParser(SentenceId.EFR0003.name(), EFR0003Parser.class);
		registerParser(SentenceId.EFR0004.name(), EFR0004Parser.class);
		registerParser(SentenceId.EFR0005.name(), EFR0005Parser.class);
		registerParser(SentenceId.EFR0112.name(), EFR0112Parser.class);
		registerParser(SentenceId.EFR0201.name(), EFR0201Parser.class);
		registerParser(SentenceId.EFR0202.name(), EFR0202Parser.class);
		registerParser(SentenceId.EFR0204.name(), EFR0204Parser.class);
		registerParser(SentenceId.EFR0206.name(), EFR0206Parser.class);
		registerParser(SentenceId.EFR0208.name(), EFR0208Parser.class);
		registerParser(SentenceId.EFR020A.name(), EFR020AParser.class);
		registerParser(SentenceId.EFR020E.name(), EFR020EParser.class);
		registerParser(SentenceId.EFR0212.name(), EFR0212Parser.class);
		registerParser(SentenceId.EFR0214.name(), EFR0214Parser.class);
		registerParser(SentenceId.EFR0216.name(), EFR0216Parser.class);
		registerParser(SentenceId.EFR021B.name(), EFR021BParser.class);
		registerParser(SentenceId.EFR0307.name(), EFR0307Parser.class);
		registerParser(SentenceId.EFR0309.name(), EFR0309Parser.class);
		registerParser(SentenceId.EFR0401.name(), EFR0401Parser.class);
		registerParser(SentenceId.EFR0402.name(), EFR0402Parser.class);
		registerParser(SentenceId.EFR0404.name(), EFR0404Parser.class);
		registerParser(SentenceId.EFR0602.name(), EFR0602Parser.class);
		registerParser(SentenceId.EFR0603.name(), EFR0603Parser.class);
		registerParser(SentenceId.EFR0604.name(), EFR0604Parser.class);
		registerParser(SentenceId.EFR0611.name(), EFR0611Parser.class);
		registerParser(SentenceId.EFRFC00.name(), EFRFC00Parser.class);
		registerParser(SentenceId.EFRFC01.name(), EFRFC01Parser.class);
		registerParser(SentenceId.EFRFC02.name(), EFRFC02Parser.class);
		registerParser(SentenceId.EFRFC04.name(), EFRFC04Parser.class);
		registerParser(SentenceId.EFRFC05.name(), EFRFC05Parser.class);
		registerParser(SentenceId.FB0.name(), FB0Parser.class);
		registerParser(SentenceId.FB1.name(), FB1Parser.class);
		registerParser(SentenceId.FB11.name(), FB11Parser.class);
		registerParser(SentenceId.FB12.name(), FB12Parser.class);
		registerParser(SentenceId.FB22.name(), FB22Parser.class);
		registerParser(SentenceId.SC81.name(), SC81Parser.class);
		registerParser(SentenceId.SR00.name(), SR00Parser.class);
		registerParser(SentenceId.SR10.name(), SR10Parser.class);
		registerParser(SentenceId.SR11.name(), SR11Parser.class);
		registerParser(SentenceId.TF01.name(), TF01Parser.class);
		registerParser(SentenceId.TF02.name(), TF02Parser.class);
		registerParser(SentenceId.TF03.name(), TF03Parser.class);
		registerParser(SentenceId.TF04.name(), TF04Parser.class);
		registerParser(SentenceId.TF05.name(), TF05Parser.class);
		registerParser(SentenceId.TF06.name(), TF06Parser.class);
		registerParser(SentenceId.TF07.name(), TF07Parser.class);
	}

	private Sentence createParserImpl(String sid, Class<?> paramType, Object param) {
		Class<? extends SentenceParser> c = parsers.get(sid);
		if (c == null) {
			throw new IllegalArgumentException(String.format("Parser for type '%s' not found", sid));
		}
		try {
			// paramType picks the constructor: String when parsing text, TalkerId for an empty
			// sentence; getConstructor finds public constructors only.
			Constructor<? extends SentenceParser> co = c.getConstructor(paramType);
			return co.newInstance(param);
		} catch (InvocationTargetException e) {
			// Exceptions thrown inside the parser constructor arrive wrapped. Runtime ones, such
			// as IllegalArgumentException for invalid text, are rethrown unchanged, so callers see
			// the parser's own error; checked exceptions and errors become IllegalStateException.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException("Unable to create parser for " + sid, cause);
		} catch (ReflectiveOperationException e) {
			// Covers a missing constructor, an abstract class or denied access, which come from
			// the registered class rather than from the input.
			throw new IllegalStateException("Unable to create parser for " + sid, e);
		}
	}
}
