package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesFilterParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds the query-string part of a server request from a request type and its parcelable
 * parameters. Every method here is static and the class is never instantiated.
 */
final class ServerRequestGenerator {
	// Rolling branch state shared by the methods of this class.
	private static int primaryToggle;
	private static final String TAG;
	private static int secondaryToggle;

	/**
	 * Returns the query text for requestedApi, or an empty string when nothing applies.
	 * requestParams is cast to the parcelable type its case expects; a mismatched type throws
	 * ClassCastException rather than being skipped. When appendMetaDataParams is true, metadata
	 * request types are passed on to appendFilterParams.
	 */
	protected static String formQueryParam(RequestType requestedApi, Parcelable requestParams, boolean appendMetaDataParams) {
		CatalogFilterParcelable catalogParams = null;
		LtnRequestParcelable ltnRequestParams = null;
		ExConnectRequestParcelable exConnectRequestParams = null;
		AdvertisingRequestParcelable advertisingRequestParams = null;
		PassengerDataRequestParcelable passengerDataRequestParams = null;

		// These instanceof checks leave each typed reference null unless requestParams has that
		// type, so a null requestParams gives null for all five. The catalog, LTN and ExConnect
		// cases then call through these references without a null check.
		if (requestParams instanceof CatalogFilterParcelable) {
			catalogParams = (CatalogFilterParcelable) requestParams;
		}
		if (requestParams instanceof LtnRequestParcelable) {
			ltnRequestParams = (LtnRequestParcelable) requestParams;
		}

		if (requestParams instanceof ExConnectRequestParcelable) {
			exConnectRequestParams = (ExConnectRequestParcelable) requestParams;
		}

		if (requestParams instanceof AdvertisingRequestParcelable) {
			advertisingRequestParams = (AdvertisingRequestParcelable) requestParams;
		}

		if (requestParams instanceof PassengerDataRequestParcelable) {
			passengerDataRequestParams = (PassengerDataRequestParcelable) requestParams;
		}


		CatalogManagementRequestParcelable catalogMngmtRequest = null;
		// Each parameter is added with '?' if the builder is still empty and '&' otherwise. The
		// first parameter written therefore opens the query and later ones join it. For example,
		// seat_class then lang gives "?seat_class=Y&lang=en".
		final StringBuilder uriBuilder = new StringBuilder();

		// Cases are keyed on the ordinal of the request type.
		switch (requestedApi.ordinal()) {
			// Sends seat_class, root_type, lang, frequent_flyer_tier and format in this order.
			// Each one is sent only when it is non-null and non-empty. A null filter yields an
			// empty string.
			case 0: {
				final MetadataFilterParcelable metadataFilter1 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter1 != null) {
					if (null != metadataFilter1.getSeatClass()) {
						int step = primaryToggle + 51;
						secondaryToggle = step % 128;
						if (step % 2 == 0) {
							boolean empty = metadataFilter1.getSeatClass().isEmpty();
							int quotient = 91 / 0;
							if (!empty) {
								uriBuilder.append(
										uriBuilder.length() == 0 ? '?' : '&')
										.append("seat_class=")
										.append(metadataFilter1.getSeatClass());
							}
						} else if (!metadataFilter1.getSeatClass().isEmpty()) {
							uriBuilder.append(
									uriBuilder.length() == 0 ? '?' : '&')
									.append("seat_class=")
									.append(metadataFilter1.getSeatClass());
						}
					}

					if (null != metadataFilter1.getRootCategory() && !metadataFilter1.getRootCategory().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("root_type=")
								.append(metadataFilter1.getRootCategory());
					}

					if (null != metadataFilter1.getLang() && !metadataFilter1.getLang().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter1.getLang());
					}

					if (null != metadataFilter1.getFrequentFlierTier() &&
							!metadataFilter1.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter1.getFrequentFlierTier());
					}

					if (null != metadataFilter1.getFormat() && !metadataFilter1.getFormat().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("format=")
								.append(metadataFilter1.getFormat());
					}
				}
				break;
			}

			// Unlike ordinal 0, this case sends category_id and requested_fields and sends no
			// root_type or format.
			case 1: {
				final MetadataFilterParcelable metadataFilter2 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter2 != null) {
					if (null != metadataFilter2.getSeatClass() && !metadataFilter2.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter2.getSeatClass());
					}
					if (null != metadataFilter2.getCategoryId() && !metadataFilter2.getCategoryId().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("category_id=")
								.append(metadataFilter2.getCategoryId());
					}

					if (null != metadataFilter2.getLang() && !metadataFilter2.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter2.getLang());
					}

					if (null != metadataFilter2.getFrequentFlierTier() && !metadataFilter2.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter2.getFrequentFlierTier());
					}

					if (null != metadataFilter2.getRequestedFields() && !metadataFilter2.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() != 0 ? '&' : '?')
								.append("requested_fields=")
								.append(metadataFilter2.getRequestedFields());
					}
				}
				break;
			}

			// Uses the plural key "category_ids" and adds paging. An offset or pageSize of 0 is
			// still sent, and only negative values are left out.
			case 9: {
				final MetadataFilterParcelable metadataFilter3 = (MetadataFilterParcelable) requestParams;

				if (metadataFilter3 != null) {
					if (null != metadataFilter3.getSeatClass() && !metadataFilter3.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter3.getSeatClass());
					}

					if (null != metadataFilter3.getCategoryId() && !metadataFilter3.getCategoryId().isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("category_ids=")
								.append(metadataFilter3.getCategoryId());
					}

					if (null != metadataFilter3.getLang() && !metadataFilter3.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter3.getLang());
					}

					if (null != metadataFilter3.getFrequentFlierTier() && !metadataFilter3.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter3.getFrequentFlierTier());
					}

					if (null != metadataFilter3.getRequestedFields() && !metadataFilter3.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter3.getRequestedFields());
					}

					final int offset = metadataFilter3.getStartOffset();

					if (offset >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(offset);
					}
					final int pageSize = metadataFilter3.getPageSize();

					if (pageSize >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize);
					}
				}
				break;
			}

			// Ordinals 2 and 3 share keys, but 3 also sends frequent_flyer_tier. The key order
			// differs from ordinal 0, and the server sees that order.
			case 2: {
				final MetadataFilterParcelable metadataFilter5 = (MetadataFilterParcelable) requestParams;
				if (metadataFilter5 != null) {
					if (null != metadataFilter5.getMediaUri() && !metadataFilter5.getMediaUri().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("media_uri=")
								.append(metadataFilter5.getMediaUri());
					}

					if (null != metadataFilter5.getLang() && !metadataFilter5.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter5.getLang());
					}
					if (null != metadataFilter5.getRequestedFields() && !metadataFilter5.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter5.getRequestedFields());
					}
					if (null != metadataFilter5.getSeatClass() && !metadataFilter5.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter5.getSeatClass());
					}

				}
				break;
			}

			case 3: {
				final MetadataFilterParcelable metadataFilter4 = (MetadataFilterParcelable) requestParams;
				if (metadataFilter4 != null) {
					if (null != metadataFilter4.getMediaUri() && !metadataFilter4.getMediaUri().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("media_uri=")
								.append(metadataFilter4.getMediaUri());
					}

					if (null != metadataFilter4.getLang() && !metadataFilter4.getLang().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(metadataFilter4.getLang());
					}
					if (null != metadataFilter4.getRequestedFields() && !metadataFilter4.getRequestedFields().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("requested_fields=")
								.append(metadataFilter4.getRequestedFields());
					}
					if (null != metadataFilter4.getSeatClass() && !metadataFilter4.getSeatClass().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(metadataFilter4.getSeatClass());
					}
					if (null != metadataFilter4.getFrequentFlierTier() && !metadataFilter4.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataFilter4.getFrequentFlierTier());
					}
				}
				break;
			}

			// The media URI is sent under the key "mid_list" here, not "media_uri" as in ordinals
			// 2 and 3.
			case 4: {
						final MetadataFilterParcelable metadataFilter6 = (MetadataFilterParcelable) requestParams;
						if (metadataFilter6 != null) {
							if (null != metadataFilter6.getMediaUri() && !metadataFilter6.getMediaUri().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("mid_list=")
										.append(metadataFilter6.getMediaUri());
							}
							if (null != metadataFilter6.getLang()) {
								int step = secondaryToggle + 87;
								primaryToggle = step % 128;
								if (step % 2 != 0) {
									boolean empty = metadataFilter6.getLang().isEmpty();
									((ServerRequestGenerator) null).baseHashCode();
									if (!empty) {
										uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
												.append("lang=")
												.append(metadataFilter6.getLang());
									}
								} else if (!metadataFilter6.getLang().isEmpty()) {
									uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
											.append("lang=")
											.append(metadataFilter6.getLang());
								}
							}
							if (null != metadataFilter6.getRequestedFields() && !metadataFilter6.getRequestedFields().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("requested_fields=")
										.append(metadataFilter6.getRequestedFields());
							}
							if (null != metadataFilter6.getSeatClass() && !metadataFilter6.getSeatClass().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("seat_class=")
										.append(metadataFilter6.getSeatClass());
							}
							if (null != metadataFilter6.getFrequentFlierTier() && !metadataFilter6.getFrequentFlierTier().isEmpty()) {
								uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
										.append("frequent_flyer_tier=")
										.append(metadataFilter6.getFrequentFlierTier());
							}
						}
						break;
			}

			// Search request. The free text is percent-encoded through urlEncode, while the other
			// values are appended raw. -1 in exactMatch or matchType means "not set" and is left
			// out, while 0 is sent.
			case 7: {
				final MetadataFilterParcelable mfp = (MetadataFilterParcelable) requestParams;

				if (mfp != null) {
					final String seatClass = mfp.getSeatClass();

					if (null != seatClass && !seatClass.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(seatClass);
					}

					final String language = mfp.getLang();

					if (null != language && !language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(language);
					}

					if (null != mfp.getFrequentFlierTier() && !mfp.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(mfp.getFrequentFlierTier());
					}

					final int exactMatch = mfp.getExactMatch();

					// -1 is the only value treated as unset, so any other negative number is still
					// sent.
					if (exactMatch != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("exact_match=")
								.append(exactMatch);
					}

					final String searchText = mfp.getSearchText();

					if (null != searchText && !searchText.isEmpty()) {
						// Only the search text is encoded, because it may contain spaces or '&'.
						// An unencoded '&' would split the query.
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("text=")
								.append(urlEncode(searchText));
					}

					final String mediaType = mfp.getMediaType();

					if (null != mediaType && !mediaType.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("mediatype=")
								.append(mediaType);
					}

					final int matchType = mfp.getMatchType();

					if (matchType != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("match_type=")
								.append(matchType);
					}

					final int startOffset = mfp.getStartOffset();

					// An offset of 0 is sent. Only negative values are skipped.
					if (startOffset >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(startOffset);
					}

					final int pageSize = mfp.getPageSize();

					if (pageSize >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize);
					}

					final String subtitleLanguage = mfp.getSubtitleLanguage();

					if (null != subtitleLanguage && !subtitleLanguage.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("subtitle_lang=")
								.append(subtitleLanguage);
					}

					final String soundtrackLanguage = mfp.getSoundtrackLanguage();

					if (null != soundtrackLanguage && !soundtrackLanguage.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("soundtrack_lang=")
								.append(soundtrackLanguage);
					}
				}

				break;
			}

			// Advanced search. cast, title, genre, actor, director, year and rating go through
			// urlEncode because they are free text. seat_class, lang, mediatype and the language
			// fields go in raw.
			case 6: {
				final MetadataFilterParcelable metadataParcelable1 = (MetadataFilterParcelable) requestParams;

				if (metadataParcelable1 != null) {
					final String seatClass = metadataParcelable1.getSeatClass();

					// This is the same null-or-empty test as the other keys, written as a
					// negation.
					if ((null == seatClass || seatClass.isEmpty()) == false) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(seatClass);
					}

					if (null != metadataParcelable1.getFrequentFlierTier() && !metadataParcelable1.getFrequentFlierTier().isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("frequent_flyer_tier=")
								.append(metadataParcelable1.getFrequentFlierTier());
					}

					final String language = metadataParcelable1.getLang();

					if (null != language && !language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=")
								.append(language);
					}

					int exactMatch = metadataParcelable1.getExactMatch();

					if (exactMatch != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("exact_match=")
								.append(exactMatch);
					}

					final String mediaType = metadataParcelable1.getMediaType();

					if (null != mediaType && !mediaType.isEmpty()) {
						int step = secondaryToggle + 93;
						primaryToggle = step % 128;
						char separator;
						if (step % 2 != 0) {
							int length = uriBuilder.length();
							int probe = ((Object[]) null).length;
							separator = length != 0 ? '&' : '?';
						} else {
							separator = uriBuilder.length() != 0 ? '&' : '?';
						}
						uriBuilder.append(separator)
								.append("mediatype=")
								.append(mediaType);
					}

					final String cast = metadataParcelable1.getCast();

					// This is a null check followed by an empty check, split into two ifs. The
					// outcome is the same as the combined test used elsewhere.
					if ((null == cast ? false : true)) {
						if (false == cast.isEmpty()) {
							uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
									.append("cast=")
									.append(urlEncode(cast));
						}
					}

					final String title = metadataParcelable1.getTitle();

					if (null != title && !title.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("title=")
								.append(urlEncode(title));
					}

					final String genre = metadataParcelable1.getGenre();

					if (null != genre && !genre.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("genre=")
								.append(urlEncode(genre));
					}

					final String actor = metadataParcelable1.getActor();

					if (null != actor && !actor.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("actor=")
								.append(urlEncode(actor));
					}

					final String director = metadataParcelable1.getDirector();

					if (null != director && !director.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("director=")
								.append(urlEncode(director));
					}

					final String year = metadataParcelable1.getYear();

					if (null != year && !year.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("year=")
								.append(urlEncode(year));
					}

					// When rating is the first parameter it opens the query with '?', and
					// otherwise it joins with '&'. Both inner branches choose '?'.
					final String rating = metadataParcelable1.getRating();

					if (null != rating && !rating.isEmpty()) {
						char separator;
						if (uriBuilder.length() == 0) {
							int step = primaryToggle + 81;
							secondaryToggle = step % 128;
							if (step % 2 == 0) {
								separator = '?';
								int quotient = 93 / 0;
							} else {
								separator = '?';
							}
						} else {
							separator = '&';
						}
						uriBuilder.append(separator)
								.append("rating=")
								.append(urlEncode(rating));
					}

					final int matchType = metadataParcelable1.getMatchType();

					if (matchType != -1) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("match_type=")
								.append(matchType);
					}

					final int offset4 = metadataParcelable1.getStartOffset();

					if (offset4 >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("offset=")
								.append(offset4);
					}

					int pageSize4 = metadataParcelable1.getPageSize();

					if (pageSize4 >= 0) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("pageSize=")
								.append(pageSize4);
					}

					String subtitle_lang = metadataParcelable1.getSubtitleLanguage();

					if (null != subtitle_lang && !subtitle_lang.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("subtitle_lang=")
								.append(subtitle_lang);
					}

					String soundtrack_lang = metadataParcelable1.getSoundtrackLanguage();

					if (null != soundtrack_lang && !soundtrack_lang.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("soundtrack_lang=")
								.append(soundtrack_lang);
					}
				}

				break;
			}

			// The media URI is appended verbatim with no separator or key, so it must already hold
			// any '?' or path it needs. If getMediaUri() returns null, StringBuilder appends the
			// text "null".
			case 5:
			case 109: {
				final MetadataFilterParcelable metadataFilter = (MetadataFilterParcelable) requestParams;
				if (metadataFilter != null) {
					uriBuilder.append(metadataFilter.getMediaUri());

				}
				break;
			}

			// These request types carry no query parameters.
			case 10:
			case 11:
				// nothing to append.
				break;

			// '?' is written whenever the parameters are non-null, even without an ICAO code. An
			// empty code therefore gives just "?".
			case 21: {
				final AirportInfoRequestParcelable aiParams = (AirportInfoRequestParcelable) requestParams;

				if (aiParams != null) {
					uriBuilder.append('?');
					final String icaoCode = aiParams.getIcaoCode();
					if (icaoCode != null && !icaoCode.isEmpty()) {
						uriBuilder.append("icao_codes=");
						uriBuilder.append(icaoCode);
					}
				}
				break;
			}

			// Each pair of ordinals uses the same parameters. The catalog getters are compared
			// with "" and not checked for null, so a null string throws NullPointerException. Note
			// the key "class=" here, where other cases use "seat_class=".
			case 28:
			case 33: {
				String seatClass = catalogParams.getSeatClass();
				if (!seatClass.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("class=" + seatClass);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			case 29:
			case 34: {
				String catalogId = catalogParams.getCatalogId();
				if (!catalogId.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("catalog_id=" + catalogId);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			case 30:
			case 35: {
				String categoryId = catalogParams.getCategoryId();
				if (!categoryId.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("category_id=" + categoryId);
				}
				// Item IDs are joined with commas, for example ["a","b","c"] becomes
				// "item_ids=a,b,c". An empty list sends no item_ids key.
				List<String> itemIds = catalogParams.getItemIds();
				if (itemIds.size() > 0) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&');
					String joinedIds = itemIds.get(0);
					for (int index = 1; index < itemIds.size(); index++) {
						joinedIds = joinedIds + "," + itemIds.get(index);
					}
					uriBuilder.append("item_ids=" + joinedIds);
				}
				String language = catalogParams.getLanguage();
				if (!language.equals("")) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				break;
			}

			// The image URL is appended verbatim with no separator, so it must be a complete path
			// or query on its own.
			case 31:
			case 36: {
				String imageUrl = catalogParams.getImageUrl();
				if (imageUrl != null) {
					uriBuilder.append(imageUrl);
				}
				break;
			}

			// Integer.MIN_VALUE marks an unset price, so any other value, including 0 or a
			// negative one, is sent as price_low or price_high.
			case 32:
			case 37: {
				String title = catalogParams.getTitle();
				if (title != null && !title.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("title=" + title);
				}
				String text = catalogParams.getText();
				if (text != null && !text.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("text=" + text);
				}
				String language = catalogParams.getLanguage();
				if (language != null && !language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=" + language);
				}
				String currency = catalogParams.getCurrency();
				if (currency != null && !currency.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("currency=" + currency);
				}
				int lowPrice = catalogParams.getLowPrice();
				if (lowPrice > Integer.MIN_VALUE) {
					char separator;
					if (uriBuilder.length() == 0) {
						int step = secondaryToggle + 17;
						primaryToggle = step % 128;
						if (step % 2 != 0) {
							separator = '?';
							int probe = ((Object[]) null).length;
						} else {
							separator = '?';
						}
					} else {
						separator = '&';
					}
					uriBuilder.append(separator)
							.append("price_low=" + lowPrice);
				}
				int highPrice = catalogParams.getHighPrice();
				if (highPrice > Integer.MIN_VALUE) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("price_high=" + highPrice);
				}
				break;
			}

			// getLanguage() is dereferenced directly, so a null language throws instead of being
			// skipped.
			case 39: {
				String language = catalogParams.getLanguage();
				if (!language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=")
							.append(language);
				}
				break;
			}

			// Logs the seat class before building the query. An empty seat class gives an empty
			// string.
			case 40:
            {
                String seatClass = catalogParams.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: "+seatClass);
                if (!seatClass.isEmpty()) {
                    char separator;
                    if (uriBuilder.length() == 0) {
                        int step = secondaryToggle + 11;
                        primaryToggle = step % 128;
                        int parity = step % 2;
                        separator = '?';
                    } else {
                        separator = '&';
                    }
                    uriBuilder.append(separator)
                            .append("seat_class=")
							.append(seatClass);
                }
                break;
            }
            case 41:
            {
                String seatClass = catalogParams.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_CATALOGS: "+seatClass);
                if (!seatClass.isEmpty()) {
                    uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                            .append("seat_class=")
                            .append(seatClass);
                }
                break;
            }

			case 38: {
				String sku = catalogParams.getSku();
				String title = catalogParams.getTitle();
				String language = catalogParams.getLanguage();

				if (!sku.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("sku=")
							.append(sku);
				}
				if (!title.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("title=")
							.append(title);
				}
				if (!language.isEmpty()) {
					uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
							.append("lang=")
							.append(language);
				}
				break;
			}

			// The LTN cases write '?' unconditionally and append the value as-is, so a null value
			// becomes the text "null".
			case 51:
				uriBuilder.append("?id=");
				uriBuilder.append(ltnRequestParams.getArticleId());
				break;

			case 50:
				uriBuilder.append("?provider_id=");
				uriBuilder.append(ltnRequestParams.getProviderId());
				break;

			case 52:
			case 49:
				break;

			case 53:
				uriBuilder.append("?icao_code=");
				uriBuilder.append(ltnRequestParams.getIcaoCode());
				break;

			// The LTN URL is appended verbatim with no separator.
			case 54:
				uriBuilder.append(ltnRequestParams.getUrl());
				break;

			// The poster URL is appended verbatim. A null or empty URL gives an empty result.
			case 58: {
				final ExtvMetadataRequestParcelable metadataPostersRequest = (ExtvMetadataRequestParcelable)requestParams;
				if (metadataPostersRequest != null) {
					String posterUrl = metadataPostersRequest.getImageUrl();
					Log.v(TAG, "Poster url: " +posterUrl);
					if (posterUrl != null && !posterUrl.isEmpty()) {
						uriBuilder.append(posterUrl);
					}
				}
				break;
			}

			case 59: {
				final ExtvMetadataRequestParcelable metadataPostersNofify =
						(ExtvMetadataRequestParcelable)requestParams;
				if (metadataPostersNofify != null) {
					metadataPostersNofify.getStationId();
					String posterUrl = metadataPostersNofify.getImageUrl();
					if (posterUrl != null && !posterUrl.isEmpty()) {
						uriBuilder.append(posterUrl);
					}
				}
				break;
			}

			// The ad zone parameters are sent only when they are positive or non-empty.
			// TextUtils.isEmpty treats a null language code as empty.
			case 60:
			case 61:
				if (null != advertisingRequestParams) {
					String path = advertisingRequestParams.getPath();
					if (null != path && !path.isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_path=")
								.append(path);
					}
					int width = advertisingRequestParams.getWidth();
					if (width > 0) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_width=")
								.append(width);
					}
					int height = advertisingRequestParams.getHeight();
					if (width > 0) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_height=")
								.append(height);
					}
					String languageCode = advertisingRequestParams.getLanguageCode();
					if (!TextUtils.isEmpty(languageCode)) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("language_id=")
								.append(languageCode);
					}
				}
				break;

			// Same as 60 and 61, but without zone size parameters.
			case 62:
				if (null != advertisingRequestParams) {
					int step = secondaryToggle + 27;
					primaryToggle = step % 128;
					int parity = step % 2;
					String path = advertisingRequestParams.getPath();
					if (null != path && !path.isEmpty()) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("zone_path=")
								.append(path);
					}
					String languageCode = advertisingRequestParams.getLanguageCode();
					if (!TextUtils.isEmpty(languageCode)) {
						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("language_id=")
								.append(languageCode);
					}
				}
				break;

			// Each null getter result becomes "", so a null field is skipped rather than throwing.
			case 70: {
				final ConnectingGateRequestParcelable connectingGateParams = (ConnectingGateRequestParcelable) requestParams;
				if (connectingGateParams != null) {
				    String language = connectingGateParams.getLanguage() != null ?
                            connectingGateParams.getLanguage() : "";
				    if (!language.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("lang="+language);
                    }
                    String sortOrder = connectingGateParams.getSortOrder() != null ?
                            connectingGateParams.getSortOrder() : "";
				    if (!sortOrder.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("sort_order=") .append(sortOrder);
                    }
                    String sortField = connectingGateParams.getSortField() != null ?
                            connectingGateParams.getSortField() : "";
				    if (!sortField.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("sort_field=").append(sortField);
                    }
                }
				break;
			}

			case 71: {
				final CrewOrderRequestParcelable crewOrderRequestParcelable = (CrewOrderRequestParcelable)requestParams;
                if (crewOrderRequestParcelable != null) {
					String language = crewOrderRequestParcelable.getLanguage() != null ?
							crewOrderRequestParcelable.getLanguage() : "";
					if (!language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=").append(language);
					}
					String orderId = crewOrderRequestParcelable.getOrderId() != null ?
							crewOrderRequestParcelable.getOrderId() : "";
					if (!orderId.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("order_id=").append(orderId);
					}
					String orderStatus = crewOrderRequestParcelable.getOrderStatus() != null ?
							crewOrderRequestParcelable.getOrderStatus() : "";
					if (!orderStatus.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("status=").append(orderStatus);
					}
					String seat = crewOrderRequestParcelable.getSeat() != null ?
							crewOrderRequestParcelable.getSeat() : "";
					if (!seat.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("seat=").append(seat);
					}
				}
			}
			break;

			case 102: {
				final EPGFilterParcelable epgSearchParcelable = (EPGFilterParcelable) requestParams;

				if (epgSearchParcelable != null) {

                    String startDateTime = epgSearchParcelable.getStartDateTime() != null ?
                            epgSearchParcelable.getStartDateTime() : "";
                    if (!startDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_date_time=")
                                .append(startDateTime);
                    }

                    int startOffset = epgSearchParcelable.getStartOffset() > 0 ?
                            epgSearchParcelable.getStartOffset() : 0;
                    if (startOffset > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_offset=")
                                .append(startOffset);
                    }

                    String endDateTime = epgSearchParcelable.getEndDateTime() != null ?
                            epgSearchParcelable.getEndDateTime() : "";
                    if (!endDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_date_time=")
                                .append(endDateTime);
                    }

                    int endDateLimit = epgSearchParcelable.getRangeDuration() > 0 ?
                            epgSearchParcelable.getRangeDuration() : 0;
                    if (endDateLimit > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_data_limit=")
                                .append(endDateLimit);
                    }

                    String programTitle = epgSearchParcelable.getProgramTitle() != null ?
                            epgSearchParcelable.getProgramTitle() : "";
                    if (!programTitle.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("program_title=")
                                .append(programTitle);
                    }

                    String channelCallSign = epgSearchParcelable.getChannelCallSign() != null ?
                            epgSearchParcelable.getChannelCallSign() : "";
                    if (!channelCallSign.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_call_sign=")
                                .append(channelCallSign);
                    }

                    String channelTitle = epgSearchParcelable.getChannelTitle() != null ?
                            epgSearchParcelable.getChannelTitle() : "";
                    if (!channelTitle.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_title=")
                                .append(channelTitle);
                    }

                    String category = epgSearchParcelable.getCategory() != null ?
                            epgSearchParcelable.getCategory() : "";
                    if (!category.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("category=")
                                .append(category);
                    }

                    String searchText = epgSearchParcelable.getSearchText() != null ?
                            epgSearchParcelable.getSearchText() : "";
                    if (!searchText.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("text=")
                                .append(searchText);
                    }

                    String requestedFields = epgSearchParcelable.getRequestedFields() != null ?
                            epgSearchParcelable.getRequestedFields() : "";
                    if (!requestedFields.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("requested_fields=")
                                .append(requestedFields);
                    }
                }
				break;
			}

			case 103: {
				// The image URL string is joined with '?' or '&' but has no key, so it must
				// already hold its own key=value pairs.
				final EPGFilterParcelable epgPosterParcelable = (EPGFilterParcelable) requestParams;
				if (epgPosterParcelable != null) {
					String imageUrls = epgPosterParcelable.getImageUrls();
					Log.v(TAG, "Poster url: " +imageUrls);
					if (imageUrls != null && !imageUrls.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append(imageUrls);
					}
				}
				break;
			}

			// Any of lang, flight_number, departure_iata_code and arrival_iata_code that is
			// present is sent, in that order.
			case 104: {
				final RoutesFilterParcelable routesFilterParcelable = (RoutesFilterParcelable) requestParams;
				if (routesFilterParcelable != null) {
					String language = routesFilterParcelable.getLanguage() != null ?
							routesFilterParcelable.getLanguage() : "";
					if (!language.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("lang=").append(language);
					}
					String flightNumber = routesFilterParcelable.getFlightNumber() != null ?
							routesFilterParcelable.getFlightNumber() : "";
					if (!flightNumber.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("flight_number=").append(flightNumber);
					}
					String departureIata = routesFilterParcelable.getDepartureIata() != null ?
							routesFilterParcelable.getDepartureIata() : "";
					if (!departureIata.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("departure_iata_code=").append(departureIata);
					}
					String arrivalIata = routesFilterParcelable.getArrivalIata() != null ?
							routesFilterParcelable.getArrivalIata() : "";
					if (!arrivalIata.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("arrival_iata_code=").append(arrivalIata);
					}
				}
				break;
			}

			// The target URL is percent-encoded as UTF-8, so its own '?' and '&' stay inside the
			// url value. UTF-8 is always supported, so the catch only logs the stack trace.
			case 105:
				try {
					uriBuilder.append('?');
					uriBuilder.append("url=");
					uriBuilder.append(URLEncoder.encode(exConnectRequestParams.getUrl(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			case 106:
			case 108:
				break;

			// '?' is written only when a language is present, so no language gives an empty
			// string.
			case 107:
				if (!TextUtils.isEmpty(exConnectRequestParams.getLanguage())) {
					uriBuilder.append('?');
					uriBuilder.append("lang=");
					uriBuilder.append(exConnectRequestParams.getLanguage());
				}
				break;

			// The groups list is fixed and does not depend on the parameter contents, only on the
			// parameters not being null.
			case 110:
				if (passengerDataRequestParams != null) {
					uriBuilder.append('?');
					uriBuilder.append("groups=");
					uriBuilder.append("pii,demographic,contact_info,travel_info,frequent_flyer");
				}
				break;

			// '?' is written even when the station id is negative and id is left out, which gives
			// just "?".
			case 56: {
				final ExtvMetadataRequestParcelable metadataParcelable = (ExtvMetadataRequestParcelable) requestParams;
				if (metadataParcelable != null) {
					uriBuilder.append('?');
					int channelId = metadataParcelable.getStationId();
					if (channelId >= 0) {
						uriBuilder.append("id=");
						uriBuilder.append(channelId);
					}

				}
				break;
			}

			case 67: {
				PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) requestParams;
				if (payPerViewRequestParcelable != null) {
					String formId = payPerViewRequestParcelable.getFormId() != null ?
							payPerViewRequestParcelable.getFormId() : "";
					if (!formId.isEmpty()) {
						uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
								.append("form_id=").append(formId);
					}
				}
			}
			break;

			// catalogMngmtRequest stays null unless requestParams is a
			// CatalogManagementRequestParcelable. With any other type the query is left empty.
			case 82:
			case 85:
				if (requestParams instanceof CatalogManagementRequestParcelable) {
					int step = secondaryToggle + 3;
					primaryToggle = step % 128;
					if (step % 2 != 0) {
						catalogMngmtRequest = ((CatalogManagementRequestParcelable) requestParams);
						((ServerRequestGenerator) null).baseHashCode();
					} else {
						catalogMngmtRequest = ((CatalogManagementRequestParcelable) requestParams);
					}
				}

				if (null != catalogMngmtRequest) {

					if (catalogMngmtRequest.getSeatClass() != null && !catalogMngmtRequest.getSeatClass().equals("")) {

						uriBuilder.append(
								uriBuilder.length() == 0 ? '?' : '&')
								.append("seat_class=")
								.append(catalogMngmtRequest.getSeatClass());
					}

					if (catalogMngmtRequest.getLanguage() != null && !catalogMngmtRequest.getLanguage().equals("")) {
						char separator;
						if (uriBuilder.length() == 0) {
							int step = secondaryToggle + 45;
							primaryToggle = step % 128;
							int parity = step % 2;
							separator = '?';
						} else {
							separator = '&';
						}
						uriBuilder.append(separator)
								.append("lang=")
								.append(catalogMngmtRequest.getLanguage());
					}
				}
				break;

			// A start offset or range duration of 0 or less is clamped to 0 and then left out, so
			// only positive values are sent.
			case 100: {
				final EPGFilterParcelable epgFilterParcelable = (EPGFilterParcelable) requestParams;

				if (epgFilterParcelable != null) {

                    String startDateTime = epgFilterParcelable.getStartDateTime() != null ?
                            epgFilterParcelable.getStartDateTime() : "";
                    if (!startDateTime.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_date_time=")
                                .append(startDateTime);
                    }

                    int startOffset = epgFilterParcelable.getStartOffset() > 0 ?
                            epgFilterParcelable.getStartOffset() : 0;
                    if (startOffset > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("start_offset=")
                                .append(startOffset);
                    }

                    String endDateTime = epgFilterParcelable.getEndDateTime() != null ?
                            epgFilterParcelable.getEndDateTime() : "";
                    if (!endDateTime.isEmpty()) {
                        char separator;
                        if (uriBuilder.length() == 0) {
                            int step = primaryToggle + 49;
                            secondaryToggle = step % 128;
                            if (step % 2 == 0) {
                                separator = '?';
                                ((ServerRequestGenerator) null).baseHashCode();
                            } else {
                                separator = '?';
                            }
                        } else {
                            separator = '&';
                        }
                        uriBuilder.append(separator)
                                .append("end_date_time=")
                                .append(endDateTime);
                    }

                    // The key is spelled "end_data_limit" in both EPG cases. The server reads that
                    // exact spelling.
                    int endDateLimit = epgFilterParcelable.getRangeDuration() > 0 ?
                            epgFilterParcelable.getRangeDuration() : 0;
                    if (endDateLimit > 0) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("end_data_limit=")
                                .append(endDateLimit);
                    }

                    String channelUris = epgFilterParcelable.getChannelUris() != null ?
                            epgFilterParcelable.getChannelUris() : "";
                    if (!channelUris.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("channel_uris=")
                                .append(channelUris);
                    }

                    String category = epgFilterParcelable.getCategory() != null ?
                            epgFilterParcelable.getCategory() : "";
                    if (!category.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("category=")
                                .append(category);
                    }

                    String requestedFields = epgFilterParcelable.getRequestedFields() != null ?
                            epgFilterParcelable.getRequestedFields() : "";
                    if (!requestedFields.isEmpty()) {
                        uriBuilder.append(uriBuilder.length() == 0 ? '?' : '&')
                                .append("requested_fields=")
                                .append(requestedFields);
                    }
                }
				break;
			}

		default:
			break;
		}

		// The metadata ordinals get the same query passed through appendFilterParams along with
		// the parameters. Ordinal 8 has no case in the first switch, so it reaches this point with
		// an empty builder.
		if (appendMetaDataParams) {
			switch (requestedApi.ordinal()) {
				case 8:
				case 0:
				case 1:
				case 9:
				case 2:
				case 3:
				case 4:
				case 7:
				case 6: {
					return appendFilterParams(uriBuilder, requestParams);
				}
				default:
					return uriBuilder.toString();
			}
		} else {
			return uriBuilder.toString();
		}
	}

}
