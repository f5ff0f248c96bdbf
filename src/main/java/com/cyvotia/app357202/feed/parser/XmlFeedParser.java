/*
 * Turns an RSS or Atom XML stream into a Feed of Entity items, using a DOM built in memory.
 * Whether a first channel element exists decides the format. The RSS path reads the channel's link
 * and title, then each item; the Atom path reads document-level id, uri and title, then each
 * entry. For every item or entry it collects title, date, summary, content, media URLs, thumbnail
 * and a URL, and in RSS also author and location, then appends the entity to the feed in document
 * order. Every failure leaves through sneakyThrow as the original exception.
 */
package com.cyvotia.app357202.feed.parser;

import android.text.Html;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.feed.FeedParser;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.util.Codec;
import com.cyvotia.app357202.util.DateFormats;
import com.cyvotia.app357202.util.Strings;

import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlFeedParser extends FeedParser {
  /**
   * Finds the first img tag and captures its src value up to the next space or quote. For example,
   * an img tag with src="pic.png" gives pic.png.
   */
  private static final Pattern IMAGE_PATTERN = Pattern.compile("\\<img.*?src=[ \"\'](.*?)[ \"\'].*?\\>");		
  /**
   * Takes the shortest prefix that ends at a letter followed by a slash or the end of text. For
   * example, "news/today" gives "news/". In a full web address the slashes after the colon follow
   * no letter, so the match runs through the slash after the host name.
   */
  private static final Pattern baseUrlPattern = Pattern.compile(".*?[a-zA-Z](\\/|$)");


  @Override
  public final Feed parse( String url, InputStream in ) {

    try {
      // A new factory is made per call, so the settings below apply to this parse only.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      // No resolver entidades externas.
      try {
        dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      }
      catch( ParserConfigurationException ignored ) {
        // El parser no soporta estas opciones.
      }

      // The factory is not namespace-aware here, so prefixed names such as dc:creator or
      // media:content are matched literally, prefix included.
      DocumentBuilder db = dbf.newDocumentBuilder();
      // The whole stream is read into memory before any element is examined; malformed XML throws
      // here.
      Document dom = db.parse( in );
      Feed feed = new Feed();
      feed.setUrl( url );

      Element el;
      NodeList nod;
      Matcher baseUrlMatcher;
      String baseUrl;

      // Encontrar el canal de la fuente RSS.
      NodeList channels = dom.getElementsByTagName( "channel" );

      if( channels != null ) {
        el = (Element) channels.item( 0 );  // Primer canal

        // Only the first channel is read; a document without one takes the Atom branch below.
        if( el != null ) {
          // The first link under the channel is searched in document order. A channel without any
          // link element has no base URL.
          el = (Element) el.getElementsByTagName( "link" ).item( 0 );
          baseUrl = el != null ? getElementText( el ) : "";
          // With a link present, the pattern above cuts the base URL from its text; without a
          // match this code sets no base URL.
          baseUrlMatcher = baseUrlPattern.matcher(baseUrl);

          if( baseUrlMatcher.find() ) {
            feed.setBaseUrl( baseUrlMatcher.group(0) );
          }

          el = (Element) channels.item( 0 );  		    	  
          // Finds the first title anywhere under the channel, which is the channel's own title
          // when it comes before the items.
          el = (Element) el.getElementsByTagName( "title" ).item( 0 );      
          feed.setTitle( getElementText( el ) );

          // Cada item en el RSS deberá ser una entidad.
          NodeList items = ( (Element) channels.item( 0 ) ).getElementsByTagName( "item" );        

          // When the channel contains no items, the whole document is searched, which covers items
          // placed beside the channel.
          if( items.getLength() == 0 ) {
            items = dom.getElementsByTagName("item"); 
          }

          for ( int j = 0; j < items.getLength(); j++ ) {                              
            Entity entity = new Entity();                        

            Element item = (Element) items.item( j );        

            // Texto del título
            el = (Element) item.getElementsByTagName( "title" ).item( 0 );      
            // RSS allows an item without a title.
            String title = el != null ? getElementText( el ) : null;

            if( title != null ) {
              // Html.fromHtml decodes entity references and drops markup, so "Tom &amp; Jerry"
              // becomes "Tom & Jerry".
              title = Html.fromHtml( title ).toString();
            }

            entity.setTitle( title );

            el = (Element) item.getElementsByTagName( "pubDate" ).item( 0 );    

            // Fecha de publicación.
            if( el != null ) {
              String pubdateText = getElementText( el );
              Date pubdate = null;

              try {
                // The text must match DateFormats.httpDate; on a failure the raw text is logged
                // and the entity receives a null pubdate.
                pubdate = DateFormats.httpDate.parse( pubdateText );
                DateFormats.shortDateTime.format( pubdate );
              }
              catch( Exception e ) {
                ErrorReporter.logError( pubdateText, e );
              }

              entity.setPubdate( pubdate );
            }

            // Summary
            String description = "";
            Matcher theMatch;     		
            // Obtener las etiquetas de un item
            nod = item.getElementsByTagName("description");
            if( nod != null ) {

              el = (Element)nod.item(0);
              if( el != null ) {

                // The trimmed description becomes the content for now; a longer content element
                // found later replaces it.
                description = getElementText( el ).trim();
                entity.setContent( description );

                if ( null != description ) {
                  // Removes tags and entity references. For example, "<b>A&amp;B</b>" gives "AB".
                  String summary = description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "");
                  // Unlike the Atom path, this summary is not cut to a configured length.
                  entity.setSummary( summary.trim() );    			
                }
              }
            }

            // Agregar autor
            nod = item.getElementsByTagName("dc:creator");
            if( nod != null ) {

              el = (Element)nod.item(0);
              if( el != null ) {

                // Only the first dc:creator is used, trimmed; items without one leave the author
                // unset.
                String authorName = getElementText( el ).trim();
                entity.setAuthorName( authorName );    			
              }
            }

            // Agregar Content
            String content = null;
            // content:encoded is preferred; a plain content element is looked up only when the
            // item has no content:encoded.
            nod = item.getElementsByTagName("content:encoded"); 
            if( nod.getLength() == 0 ) {
              nod = item.getElementsByTagName("content");
            }

            if( nod != null ) {
              el = (Element)nod.item(0);   

              if( el != null ) {

                content = getElementText( el ).trim();

                // The longer body wins. With a 120-character description and a 900-character
                // content:encoded, the content becomes the encoded text, while the summary stays
                // derived from the description.
                if( entity.getContent() == null || entity.getContent() == "" || content.length() > entity.getContent().length() ) {
                  entity.setContent( content );
                }
              }
            }

            NodeList mediaNodes;  
            int mediaNodesSize;

            // Enclosure
            String imgFromEnclosure = null;
            // Each enclosure's lowercased type overwrites the playable media type, so the type
            // left is that of the last enclosure examined. The first audio or video enclosure sets
            // its URL and ends the scan; image enclosures before it only record the first image
            // URL. For example, an image/jpeg enclosure followed by an audio/mpeg one gives that
            // image URL, the audio URL and media type audio/mpeg.
            mediaNodes = item.getElementsByTagName( "enclosure" );

            for ( int k = 0; k < mediaNodes.getLength(); k++ ) {
              Element mediaElement = (Element) mediaNodes.item(k);

              if( mediaElement != null ) {
                // A missing type attribute reads as an empty string, so such an enclosure falls
                // through every test below.
                String enclosureType = mediaElement.getAttribute("type").toLowerCase();
                entity.setPlayableMediaType( enclosureType );

                // matches tests the whole type, and this pattern accepts any type containing audio
                // anywhere; video is tested only when audio is absent.
                if( enclosureType.matches(".*?(audio).*?") ) {
                  entity.setPlayableAudioUrl( mediaElement.getAttribute("url") );
                  break;
                }
                else if( enclosureType.matches(".*?(video).*?") ) {
                  entity.setPlayableVideoUrl( mediaElement.getAttribute("url") );
                  break;
                }
                else if( imgFromEnclosure == null && enclosureType.startsWith("image") ) {
                  imgFromEnclosure = mediaElement.getAttribute("url");
                }
              }
            }

            // Miniaturas
            String thumbnail = null;  
            String imageSrc = "";

            // Thumbnail en el feed.
            mediaNodes = item.getElementsByTagName( "media:thumbnail" );

            // An explicit media:thumbnail url wins; only without one is the description scanned
            // for an img tag.
            if( mediaNodes.getLength() > 0 ) {
              el = (Element) mediaNodes.item( 0 );
              thumbnail = el.getAttribute( "url" );				
            }
            else if( description != "" ) {        		  

              theMatch = IMAGE_PATTERN.matcher( description );
              if ( theMatch.find() ) {
                imageSrc = theMatch.group(1);

                // A src not starting with http, in any case, is treated as relative and prefixed
                // with the feed base URL; for example, base "news/" and src "img/a.png" give
                // "news/img/a.png".
                if ( imageSrc.toLowerCase().indexOf( "http" ) != 0 ) {
                  imageSrc = feed.getBaseUrl() + imageSrc;        				     					
                }

                thumbnail = imageSrc;
              }				
            }

            // Imagen 
            // De media:content
            boolean obtainedFromMediaContent = false;
            String imgFromMediaContent  = null;
            // media:content is consulted only when no image enclosure was found.
            if ( null == imgFromEnclosure ) {

              mediaNodes = item.getElementsByTagName("media:content");   	
              mediaNodesSize = mediaNodes.getLength();

              if ( mediaNodesSize > 0 ) {
                // The flag turns true as soon as any media:content exists, even when none has an
                // image type; the image URL is then null.
                obtainedFromMediaContent = true;			

                for ( int k = 0; k < mediaNodesSize; k++ ) {				 
                  el = (Element)mediaNodes.item(k);					

                  String elTipo = el.getAttribute("type").toLowerCase();

                  if ( elTipo.startsWith("image") ) {
                    imgFromMediaContent = el.getAttribute("url");
                  }

                  // The scan stops at the first media:content whose type starts with image.
                  if ( null != imgFromMediaContent )
                    break;
                }
              }
            }			 

            String imgUrl;

            // Net effect: the first image enclosure, else the first image media:content, else no
            // image URL.
            if ( obtainedFromMediaContent )
              imgUrl = imgFromMediaContent;
            else 
              imgUrl = imgFromEnclosure; 

            // Setters run only with non-null values, so absent images leave these entity fields
            // untouched.
            if ( null != thumbnail )                	
              entity.setThumbnailUrl( thumbnail );

            if ( null != imgUrl )
              entity.setImageUrl( imgUrl );

            // Latitud y longitud
            NodeList geoPoints = item.getElementsByTagName( "geo:point" );
            NodeList latNodes = item.getElementsByTagName( "geo:lat" );
            NodeList lngNodes = item.getElementsByTagName( "geo:long" );

            // <georss:point>
            NodeList rssGeoPoints = item.getElementsByTagName( "georss:point" );

            // A georss:point takes precedence over a geo:point. The text holds latitude and
            // longitude separated by spaces. For example, "45.5 -122.6" gives 45.5 and -122.6. With
            // fewer than two parts the item has no location.
            if( geoPoints.getLength() > 0 || rssGeoPoints.getLength() > 0 ) {  
              if( rssGeoPoints.getLength() > 0 ) {
                geoPoints = rssGeoPoints;
              }

              el = (Element) geoPoints.item( 0 );

              String[] atr_value = getElementText( el ).trim().split("\\s+");
              if( atr_value.length > 1 ) {
                entity.setGeoPointLat( atr_value[0] );
                entity.setGeoPointLong( atr_value[1] );
              }
            }
            else if( latNodes.getLength() > 0 && lngNodes.getLength() > 0 ) {                                                      
              // Separate geo:lat and geo:long are used only when both exist; the first of each is
              // stored as trimmed text and is not checked as a number.
              Element itemLatNode = (Element) latNodes.item( 0 );  				
              Element itemLongNode = (Element) lngNodes.item( 0 );

              String lat = getElementText( itemLatNode ).trim();
              String lng = getElementText( itemLongNode ).trim();

              entity.setGeoPointLat( lat );
              entity.setGeoPointLong( lng );
            }

            String atr_href;
            NodeList links = item.getElementsByTagName( "link" );
            NodeList guids = item.getElementsByTagName( "guid" );                   

            // Obtener elemento URL
            if( links.getLength() > 0 ) {
              el = (Element) links.item( 0 );
              // An href attribute on the first link wins; an absent attribute reads as an empty
              // string, so the element text is used instead. URL and link are set together.
              atr_href = el.getAttribute( "href" );					

              if( atr_href == null || atr_href == "" ) {
                atr_href = getElementText( el );   				
              }

              if( atr_href != null && atr_href != "" ) {
                entity.setUrl( atr_href );  				
                entity.setLink( atr_href );
              }
            }

            // A non-empty guid then overrides the URL but not the link, so an item with both keeps
            // its link while its URL becomes the guid text.
            if( guids.getLength() > 0 ) { 
              el = (Element) guids.item( 0 );
              String guid_value = getElementText( el ); 

              if( guid_value != null && guid_value.length() > 0 ) {
                entity.setUrl( guid_value );
              }
            }

            feed.addItem( entity );
          }   
        }
        else { // RSS ATOM		  
          // The first id anywhere in the document gives the feed id through the same prefix
          // pattern; it is the feed's own id only when it precedes every entry id.
          Element feedID = (Element) dom.getElementsByTagName( "id" ).item( 0 );		  

          if ( null != feedID ) { 
            String feedIDText = getElementText( feedID );
            Matcher feedMatcher = baseUrlPattern.matcher( feedIDText );

            if( feedMatcher.find() ) {
              feed.setFeedId( feedMatcher.group(0) );
            }
          }		 

          el = (Element) dom.getElementsByTagName( "author" ).item( 0 );		  


          // The base URL comes from the first uri element anywhere, such as one inside an author.
          Element baseUrlNode = (Element) dom.getElementsByTagName( "uri" ).item( 0 );

          if ( null != baseUrlNode ) {
            String baseUrlNodeText = getElementText( baseUrlNode );
            Matcher baseUrlNodeMatcher = baseUrlPattern.matcher( baseUrlNodeText );

            if( baseUrlNodeMatcher.find() ) {
              feed.setBaseUrl( baseUrlNodeMatcher.group(0) );
            }
          }		  

          // Likewise, the first title in the document becomes the feed title, which is an entry's
          // title if the feed has none before its entries.
          el = (Element) dom.getElementsByTagName( "title" ).item( 0 );
          if ( null != el ) // Añadir titulo
            feed.setTitle( getElementText( el ) );


          NodeList entries = dom.getElementsByTagName("entry");        

          for ( int j = 0; j < entries.getLength(); j++ ) {                              
            Entity entity = new Entity();                        

            // A missing title, summary or date stays an empty string rather than null, so the
            // entity always gets a non-null title and summary.
            String title = "";
            String summary = "";
            String date = "";

            Element entry = (Element) entries.item( j );
            Element el2 = (Element) entry.getElementsByTagName( "title" ).item( 0 );

            if ( null != el2 ) 
              title = getElementText( el2 );


            el2 = (Element) entry.getElementsByTagName( "summary" ).item( 0 );  
            if ( null != el2 ) 
              summary = getElementText( el2 );                                     

              // Only published is read; an entry with just an updated date gets no pubdate.
              el2 = (Element) entry.getElementsByTagName( "published" ).item( 0 );  
              if ( null != el2 ) 
                date = getElementText( el2 );        

                String postUrl = null;
                String atr_rel = null;
                String enclosureUrl = null;
                NodeList links = entry.getElementsByTagName( "link" );                              
                NodeList ids = entry.getElementsByTagName( "id" );

                // URL and link are set only when the entry has link elements. Among
                // rel="alternate" links the last one wins. A missing rel means alternate.
                if( links.getLength() > 0 ) {

                  for ( int k = 0; k < links.getLength(); k++ ) {                                   
                    el = (Element) links.item( k );

                    atr_rel = el.getAttribute( "rel" );
                    if( atr_rel.length() == 0 || atr_rel.toLowerCase().equals("alternate") ) {					
                      postUrl = el.getAttribute( "href" );					
                    }
                    else if( atr_rel.toLowerCase().equals("enclosure") ) {					
                      // As with alternate links, the last rel="enclosure" href wins.
                      enclosureUrl = el.getAttribute( "href" );                                         
                    }
                  }

                  if( postUrl == null || postUrl == "" ) {                                            
                    if ( null != title ) {                           
                      // Without an alternate href, the URL is the feed URL, an underscore and the
                      // title bytes passed through Codec.encode, and the link is left unset. An id
                      // element below may still replace this URL.
                      entity.setUrl( feed.getUrl() + "_" + Codec.encode( title.getBytes() ) );

                    } 
                    else {
                      entity.setUrl( feed.getUrl() + "_" + Codec.encode( Double.valueOf( Math.random() ).toString().getBytes() ) );
                    }
                  }
                  else {
                    entity.setUrl( postUrl );
                    entity.setLink( postUrl );
                  }    			 
                }

                // A non-empty id text overrides the URL taken from the links, but not the link.
                if( ids.getLength() > 0 ) {                                                                
                  String xml_id_value = getElementText( (Element) ids.item( 0 ) );                                             

                  if( xml_id_value != null && xml_id_value != "" ) {
                    entity.setUrl( xml_id_value );
                  }
                }

                String content = "";
                el2 = null;

                // The first content element supplies the body; entries without one keep an empty
                // content.
                NodeList contentEntry = entry.getElementsByTagName( "content" );
                if ( null == contentEntry) 
                  contentEntry = entry.getElementsByTagName( "content:encoded" );

                if( contentEntry != null ) { 

                  el2 = (Element) contentEntry.item( 0 );                        
                }

                if ( null != el2 ) {
                  content = getElementText( el2 ).trim();                            

                  // With content present, the summary is rebuilt from it with tags and entity
                  // references removed, then cut to feed.entry.summary.length characters, 200 by
                  // default; for example, 350 stripped characters keep the first 200. Without
                  // content, the summary element's text is kept as read, uncut.
                  summary = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "");
                  summary = summary.trim();

                  int maxSummaryLength = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty( "feed.entry.summary.length", 200 );

                  if ( summary.length() > maxSummaryLength ) {
                    summary = summary.substring( 0, maxSummaryLength );
                  }

                }


                Matcher theMatch;
                // The last rel="enclosure" link serves as the image candidate whatever its media
                // type.
                String imgFromEnclosure = enclosureUrl;
                String imageUrl = null;
                String imageSrc= ""; 

                String thumbnail = null;
                NodeList thumbnails = entry.getElementsByTagName( "media:thumbnail" );                            

                // Thumbnail rules match the RSS path, except that the img tag is searched in the
                // content instead of the description.
                if( thumbnails.getLength() > 0 ) {
                  el2 = (Element) thumbnails.item( 0 );
                  thumbnail = el2.getAttribute( "url" );				
                }
                else if( content != "" ) {        		  

                  theMatch = IMAGE_PATTERN.matcher( content );
                  if ( theMatch.find() ) {
                    imageSrc = theMatch.group(1);

                    if ( imageSrc.toLowerCase().indexOf("http") != 0) 
                      imageSrc = feed.getBaseUrl() + imageSrc;        				     					

                    thumbnail = imageSrc;
                  }				
                }

                // Imagen e imagen thumbnail
                // De media:content
                boolean obtainFromMediaContent = false;
                String imgFromMediaContent  = null;
                if ( null == imgFromEnclosure ) {

                  // The link list is reused here for media:content, since the link loop above is
                  // finished with it.
                  links = entry.getElementsByTagName("media:content");   	
                  int linksSize = links.getLength();

                  if ( linksSize > 0 ) {

                    obtainFromMediaContent = true;			

                    String elTipo ="";
                    for ( int k = 0; k < linksSize; k++ ) {				 
                      el2 = (Element)links.item(k);								
                      elTipo = el2.getAttribute("type").toLowerCase();

                      if ( elTipo.startsWith("image") ) {
                        imgFromMediaContent = el2.getAttribute("url");
                      }

                      if ( null != imgFromMediaContent )
                        break;
                    }
                  }
                }			 

                // As in RSS: an enclosure link wins, else the first image media:content, else no
                // image URL.
                if ( obtainFromMediaContent )
                  imageUrl = imgFromMediaContent;
                else 
                  imageUrl = imgFromEnclosure; 

                // OK, set entity
                if ( null != thumbnail )                	
                  entity.setThumbnailUrl( thumbnail );

                if ( null != imageUrl )
                  entity.setImageUrl( imageUrl );



                entity.setTitle( title );
                entity.setSummary( summary );

                // A published date is an RFC 3339 timestamp; fractions of a second are dropped. One
                // that does not parse is dropped silently, and the pubdate stays unset.
                if( !Strings.isNullOrNullString( date ) ) {
                  try {
                    Date pubdate = DateFormats.atomDate.parse( date.replaceFirst( "\\.\\d+", "" ) );
                    entity.setPubdate( pubdate );                   
                  }
                  catch( Exception e ) {}        			
                }    	

                // Content is set last and is an empty string when the entry had no content
                // element.
                entity.setContent( content );

                feed.addItem( entity );
              }          
          }
        }

      // A document matching neither format still returns a Feed with no items, holding only the
      // URL and whatever document-level fields were found.
      return feed;
    }
    catch( Exception e ) {        
      // Any exception from parsing or walking the DOM reaches the caller as the original object,
      // not wrapped; the throw keyword only satisfies the compiler, because sneakyThrow never
      // returns normally.
      throw XmlFeedParser.<RuntimeException>sneakyThrow( e );
    } 
  }

  /**
   * Joins the data of the element's direct CharacterData children, meaning text, CDATA and also
   * comments, and skips nested elements. For example, a title holding "A", a bold "B" element and
   * "C" gives "AC"; an element with no such children gives an empty string.
   */
  private static String getElementText( Element e ) {
    NodeList fc = e.getChildNodes();

    StringBuilder sb = new StringBuilder();

    if ( null != fc ) {
      for ( int k = 0; k < fc.getLength(); k++ ) {
        Node n = fc.item( k );

        if ( null != n ) {
          if ( n instanceof CharacterData ) {
            sb.append( ( (CharacterData) n ).getData() );
          }
        }
      }
    }

    return String.valueOf( sb );
  }

  // Relanza la excepción original sin declararla.
  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
    // Generics are erased, so the cast checks nothing at run time; with T inferred as
    // RuntimeException at the call site, the compiler accepts the throw without a throws clause.
    throw (T) t;
  }

}
