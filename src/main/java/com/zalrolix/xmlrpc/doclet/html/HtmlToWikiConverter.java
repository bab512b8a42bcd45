/*
 * Converts a javadoc HTML fragment to wiki text in two passes. lex splits the string into
 * start-tag, end-tag, entity, text and whitespace tokens with a character state machine. parse
 * then folds those tokens into an element tree under a ParagraphElement root, and convert renders
 * that tree through a WikiWriter wrapping the caller's PrintWriter. Elements come from an
 * ElementFactory, which picks the class by tag name. An end tag with nothing open, or input ending
 * inside a tag or entity, raises a RuntimeException.
 */
package com.zalrolix.xmlrpc.doclet.html;

import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

/**
 * Does a best-effort conversion of javadoc HTML to wiki notation.
 */
public class HtmlToWikiConverter
{
    private ElementFactory elementFactory = new ElementFactory();
    
    public void convert(String html, PrintWriter writer)
    {
        // Parsing finishes before any output is written, so a RuntimeException from lexing or
        // parsing leaves the PrintWriter untouched.
        Element element = parse(html);
        element.render(new WikiWriter(writer));
    }
    
    private Element parse(String html)
    {
        // The root is a paragraph, so rendering begins and ends by ensuring a paragraph break; it
        // is never added to a parent, which is how an unmatched end tag is detected.
        CompoundElement root = new ParagraphElement();
        // The innermost open element; new elements are attached to it.
        CompoundElement parent = root;
        
        for(Token token: lex(html))
        {
            switch(token.type)
            {
                case START_TAG:
                    Element element = elementFactory.createElement(token.text);
                    parent.addChild(element);
                    // Only compound elements are opened; any other element stays a child with
                    // nothing nested in it.
                    if(element instanceof CompoundElement)
                    {
                        parent = (CompoundElement) element;
                    }
                    break;
                case END_TAG:
                    // Any end tag closes the innermost open element, and its name is used only in
                    // the error message; in <b>x</i>, the i closes the b.
                    parent = parent.getParent();
                    if(parent == null)
                    {
                        throw new RuntimeException("Mismatched tags, end tag is '" + token.text + "'!");
                    }
                    break;
                case ENTITY:
                    parent.addChild(new EntityElement(token.text));
                    break;
                case TEXT:
                    parent.addChild(new TextElement(token.text));
                    break;
                case WHITESPACE:
                    parent.addChild(new WhitespaceElement());
                    break;
            }
        }
        
        // Elements still open at end of input stay in the tree and are rendered like closed ones.
        return root;
    }

    /**
     * INITIAL lies between tokens, TAG_OPEN follows '<', END_TAG_OPEN follows '</', START_TAG and
     * END_TAG read a tag name, and TAG_CLOSE follows a self-closing '/'.
     */
    private enum State
    {
        INITIAL,
        TAG_OPEN,
        TAG_CLOSE,
        END_TAG_OPEN,
        START_TAG,
        END_TAG,
        ENTITY,
        TEXT,
        WHITESPACE,
    }
    
    /**
     * Walks the string one character at a time, building the current token in current and emitting
     * it when a delimiter arrives; a <b>x</b> gives TEXT a, WHITESPACE, START_TAG b, TEXT x,
     * END_TAG b.
     */
    private List<Token> lex(String html)
    {
        List<Token> result = new LinkedList<Token>();
        String current = "";
        State state = State.INITIAL;
        
        for(char c: html.toCharArray())
        {
            switch(state)
            {
                case INITIAL:
                    switch(c)
                    {
                        case '<':
                            state = State.TAG_OPEN;
                            break;
                        case '&':
                            state = State.ENTITY;
                            break;
                        default:
                            // The first character of a run decides whether it is text or
                            // whitespace, and it is kept as part of that run.
                            current += c;
                            if(Character.isWhitespace(c))
                            {
                                state = State.WHITESPACE;
                            }
                            else
                            {
                                state = State.TEXT;
                            }
                            break;
                    }
                    break;
                case TAG_OPEN:
                    if(c == '/')
                    {
                        state = State.END_TAG_OPEN;
                    }
                    else
                    {
                        // Whitespace right after '<' is skipped, so < b> reads as the tag b.
                        if(!Character.isWhitespace(c))
                        {
                            current += c;
                            state = State.START_TAG;
                        }
                    }
                    break;
                case END_TAG_OPEN:
                    if(!Character.isWhitespace(c))
                    {
                        current += c;
                        state = State.END_TAG;
                    }
                    break;
                case START_TAG:
                    switch(c)
                    {
                        case '>':
                            // Everything up to '>' is the tag text, trimmed, so any attributes
                            // stay in it.
                            result.add(new Token(Type.START_TAG, current.trim()));
                            current = "";
                            state = State.INITIAL;
                            break;
                        // A self-closing tag such as <br/> gives a start token and an end token at
                        // once; TAG_CLOSE then discards the rest up to '>'.
                        case '/':
                            result.add(new Token(Type.START_TAG, current.trim()));
                            result.add(new Token(Type.END_TAG, current));
                            current = "";
                            state = State.TAG_CLOSE;
                            break;
                        default:
                            current += c;
                            break;
                    }
                    break;
                case END_TAG:
                    if(c == '>')
                    {
                        result.add(new Token(Type.END_TAG, current.trim()));
                        current = "";
                        state = State.INITIAL;
                    }
                    else
                    {
                        current += c;
                    }
                    break;
                case TAG_CLOSE:
                    if(c == '>')
                    {
                        state = State.INITIAL;
                    }
                    break;
                case ENTITY:
                    // The entity name is the text between '&' and ';' without either delimiter, so
                    // &amp; gives the token amp.
                    if(c == ';')
                    {
                        result.add(new Token(Type.ENTITY, current));
                        current = "";
                        state = State.INITIAL;
                    }
                    else
                    {
                        current += c;
                    }
                    break;
                case TEXT:
                    // A text run stops at a tag, an entity or whitespace; a whitespace character
                    // starts the next WHITESPACE run.
                    if(c == '<' || c == '&' || Character.isWhitespace(c))
                    {
                        result.add(new Token(Type.TEXT, current));
                        current = "";

                        switch(c)
                        {
                            case '<':
                                state = State.TAG_OPEN;
                                break;
                            case '&':
                                state = State.ENTITY;
                                break;
                            default:
                                current += c;
                                state = State.WHITESPACE;
                        }
                    }
                    else
                    {
                        current += c;
                    }
                    
                    break;
                case WHITESPACE:
                    // Consecutive whitespace characters of any kind form one token, which renders
                    // as a single space.
                    if(Character.isWhitespace(c))
                    {
                        current += c;
                    }
                    else
                    {
                        result.add(new Token(Type.WHITESPACE, current));
                        current = "";

                        switch(c)
                        {
                            case '<':
                                state = State.TAG_OPEN;
                                break;
                            case '&':
                                state = State.ENTITY;
                                break;
                            default:
                                // A plain character that ends the whitespace run becomes the first
                                // character of a new TEXT run.
                                current += c;
                                state = State.TEXT;
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("No handling for state: " + state.name());
            }
        }

        // INITIAL, TEXT and WHITESPACE are accepted at end of input: pending text or whitespace
        // is flushed, and any other state throws.
        switch(state)
        {
            case INITIAL:
                break;
            case TEXT:
                result.add(new Token(Type.TEXT, current));
                break;
            case WHITESPACE:
                result.add(new Token(Type.WHITESPACE, current));
                break;
            default:
                throw new RuntimeException("End of input in state " + state);
        }
        
        // Leading and trailing whitespace tokens are dropped, so no space is rendered at the very
        // start or end.
        while(result.size() > 0 && result.get(0).type == Type.WHITESPACE)
        {
            result.remove(0);
        }

        while(result.size() > 0 && result.get(result.size() - 1).type == Type.WHITESPACE)
        {
            result.remove(result.size() - 1);
        }
        
        return result;
    }

    private enum Type
    {
        START_TAG,
        END_TAG,
        ENTITY,
        TEXT,
        WHITESPACE
    }
    
    /**
     * A lexed token; text holds the tag name, entity name, text or whitespace without its
     * delimiters.
     */
    private static class Token
    {
        private Type type;
        private String text;

        private Token(Type type, String text)
        {
            this.type = type;
            this.text = text;
        }

        public String toString()
        {
            switch(type)
            {
                case START_TAG:
                    return "<" + text + ">";
                case END_TAG:
                    return "</" + text + ">";
                case ENTITY:
                    return "&" + text + ";";
                case TEXT:
                    return text;
                case WHITESPACE:
                    return ":space:";
            }
            
            return "huh?";
        }
    }

}
